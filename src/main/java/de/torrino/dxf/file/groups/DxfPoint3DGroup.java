package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

/**
 * A Group with a 3D point containing X-, Y- and Z-coordinates.
 */
public final class DxfPoint3DGroup extends DxfGroup {
    private final double x;
    private final double y;
    private final double z;

    /**
     * Creates a 3D point DXF group.
     *
     * @param code the group code (must be a X-coordinate code)
     * @param x    the X value of the point
     * @param y    the Y value of the point
     * @param z    the Z value of the point
     * @throws DxfException         if the <code>code</code> is not a X-coordinate
     */
    public DxfPoint3DGroup(short code, double x, double y, double z) throws DxfException {
        super(code);

        this.x = x;
        this.y = y;
        this.z = z;

        // Compares the type with XVAL by identity, so only X-coordinate codes pass; the Y and Z
        // codes are never given and are derived when writing.
        if (getType() != XVAL) {
            throw new DxfException("err!GroupCode", new Object[]{new Short(code), XVAL});
        }
    }

    /**
     * Creates a 3D point DXF group.
     *
     * @param code the group code (must be a X-coordinate code)
     * @param p    the point instance used for initialization
     * @throws DxfException         if the <code>code</code> is not a X-coordinate
     * @throws NullPointerException if p is null
     */
    public DxfPoint3DGroup(short code, Point3D p) throws DxfException {
        // p.x is read before super(code) runs, so a null p throws NullPointerException before the
        // code is checked.
        this(code, p.x, p.y, p.z);
    }

    /**
     * Creates a 3D point DXF group.
     *
     * @param code the group code (must be a X-coordinate code)
     * @param v    the vector instance used for initialization
     * @throws DxfException         if the <code>code</code> is not a X-coordinate
     * @throws NullPointerException if v is null
     */
    public DxfPoint3DGroup(short code, Vector3D v) throws DxfException {
        this(code, v.x, v.y, v.z);
    }

    /**
     * Returns the content object of this group, a <tt>Point3D</tt>.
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
        writer.write(code + 10, y);
        // Z goes under the X code plus 20; with X under 10 the three values are written under 10,
        // 20 and 30, in that order.
        writer.write(code + 20, z);
    }

    /**
     * Returns the point value of the group.
     */
    public Point3D getValue() {
        // A new Point3D on every call, so changing the returned point does not touch this group.
        return new Point3D(x, y, z);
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
        // Recoding moves Y and Z along with X: recoding from 10 to 11 writes Y under 21 and Z
        // under 31.
        return (code == getCode() ? this : new DxfPoint3DGroup(code, x, y, z));
    }
}
