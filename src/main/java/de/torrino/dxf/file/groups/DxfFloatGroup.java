package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with floating point value.
 */
public final class DxfFloatGroup extends DxfGroup {
    private final double value;

    /**
     * Creates a float DXF group.
     * @param code the group code
     * @param value the float value
     */
    public DxfFloatGroup(short code, double value) throws DxfException {
        super(code);

        this.value = value;

        // 4 is the float group type
        if (getType().getGroupType() != 4) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "FLOAT" });
        }
    }

    /**
     * Returns the content object of this group, a <tt>Double</tt>.
     */
    public Object getContent() {
        // Boxes a new Double on each call, so compare results with equals, not ==.
        return new Double(value);
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        writer.write(getCode(), value);
    }

    /**
     * Returns the double value of the group.
     */
    public double getValue() {
        return value;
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
        // An unchanged code returns this; the final value means the shared instance cannot change.
        return (code == getCode() ? this : new DxfFloatGroup(code, value));
    }
}
