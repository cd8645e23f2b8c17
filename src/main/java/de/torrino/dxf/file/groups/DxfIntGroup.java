package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with short int value (between -32768 and +32767)
 */
public final class DxfIntGroup extends DxfGroup {
    private final short value;

    /**
     * Creates a short int DXF group.
     * @param code the group code
     * @param value the short int value
     */
    public DxfIntGroup(short code, short value) throws DxfException {
        super(code);

        this.value = value;

        // 3 is the short int group type
        if (getType().getGroupType() != 3) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "INT" });
        }
    }

    /**
     * Returns the content object of this group, a <tt>Short</tt>.
     */
    public Object getContent() {
        // A new Short on every call, so compare results with equals.
        return new Short(value);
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
     * Returns the short value of the group.
     */
    public short getValue() {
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
        return (code == getCode() ? this : new DxfIntGroup(code, value));
    }
}
