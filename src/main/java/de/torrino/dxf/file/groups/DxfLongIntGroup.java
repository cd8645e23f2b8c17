package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with long int value (between -2147483648 and +2147483647)
 */
public final class DxfLongIntGroup extends DxfGroup {
    private final int value;

    /**
     * Creates a long int DXF group.
     * @param code the group code
     * @param value the long int value
     */
    public DxfLongIntGroup(short code, int value) throws DxfException {
        super(code);

        this.value = value;

        // 6 is the long int group type
        if (getType().getGroupType() != 6) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "LONGINT" });
        }
    }

    /**
     * Returns the content object of this group, an <tt>Integer</tt>.
     */
    public Object getContent() {
        // A new Integer on every call, so compare results with equals.
        return new Integer(value);
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        // Uses writeLong rather than the write overload that DxfIntGroup uses for its short value.
        writer.writeLong(getCode(), value);
    }

    /**
     * Returns the long int value of the group.
     */
    public int getValue() {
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
        return (code == getCode() ? this : new DxfLongIntGroup(code, value));
    }
}
