package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Vector2D;

/**
 * A Group with a 2D point containing X- and Y-coordinates.
 */
public final class DxfPoint2DGroup extends DxfGroup {
    private final double x;
    private final double y;

    /**
     * Creates a 2D point DXF group.
     *
     * @param code the group code (must be a X-coordinate code)
     * @param x    the X value of the point
     * @param y    the Y value of the point
     * @throws DxfException         if the <code>code</code> is not a X-coordinate
     */
    public DxfPoint2DGroup(short code, double x, double y) throws DxfException {
        super(code);

        this.x = x;
        this.y = y;

        // Compares the type with XVAL by identity, so only X-coordinate codes pass; the Y code is
        // never given and is derived when writing.
        if (getType() != XVAL) {
            throw new DxfException("err!GroupCode", new Object[]{new Short(code), XVAL});
        }
    }

    /**
     * Creates a 2D point DXF group.
     *
     * @param code the group code (must be a X-coordinate code)
     * @param p    the point instance used for initialization
     * @throws DxfException         if the <code>code</code> is not a X-coordinate
     * @throws NullPointerException if p is null
     */
    public DxfPoint2DGroup(short code, Point2D p) throws DxfException {
        // p.x is read before super(code) runs, so a null p throws NullPointerException before the
        // code is checked.
        this(code, p.x, p.y);
    }

    /**
     * Creates a 2D point DXF group.
     *
     * @param code the group code (must be a X-coordinate code)
     * @param v    the vector instance used for initialization
     * @throws DxfException         if the <code>code</code> is not a X-coordinate
     * @throws NullPointerException if v is null
     */
    public DxfPoint2DGroup(short code, Vector2D v) throws DxfException {
        this(code, v.x, v.y);
    }

    /**
     * Returns the content object of this group, a <tt>Point2D</tt>.
     */
    public Object getContent() {
        return getValue();
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        short code = getCode();
        writer.write(code, x);
        // Y is written right after X, under the X code plus 10: X under 10 puts Y under 20.
        writer.write(code + 10, y);
    }

    /**
     * Returns the point value of the group.
     */
    public Point2D getValue() {
        // A new Point2D on every call, so changing the returned point does not touch this group.
        return new Point2D(x, y);
    }

    /**
     * Creates a copy of this DxfGroup with a different group code.
     *
     * @param code the group code this group will be recoded to
     * @return <code>this</code> if code == this.getCode(); a new DxfGroup otherwise
     * @throws DxfException if the new group code does not match this
     *                      object's group type
     */
    public DxfGroup getRecodedGroup(short code) throws DxfException {
        // Recoding moves Y along with X: recoding from 10 to 11 writes Y under 21.
        return (code == getCode() ? this : new DxfPoint2DGroup(code, x, y));
    }
}
