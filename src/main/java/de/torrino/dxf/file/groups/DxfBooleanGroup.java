package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with boolean value.
 */
public final class DxfBooleanGroup extends DxfGroup {
    /**
     * FALSE value.
     */
    public static final short BOOLEAN_FALSE = 0x0000;
    /**
     * TRUE value.
     */
    public static final short BOOLEAN_TRUE  = 0x0001;
    
    private final boolean value;

    /**
     * Creates a boolean DXF group.
     * @param code the group code
     * @param value 0 for FALSE, anything else for TRUE.
     */
    public DxfBooleanGroup(short code, short value) throws DxfException {
        // Only BOOLEAN_FALSE maps to false; any other short, such as 2 or -1, becomes true.
        this(code, value != BOOLEAN_FALSE);
    }

    /**
     * Creates a boolean DXF group.
     * @param code the group code
     * @param value the boolean value
     */
    public DxfBooleanGroup(short code, boolean value) throws DxfException {
        super(code);

        this.value = value;

        // 7 is the boolean group type
        if (getType().getGroupType() != 7) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "BOOLEAN" });
        }
    }

    /**
     * Returns the content object of this group, a <tt>Boolean</tt>.
     */
    public Object getContent() {
        // Reuses the shared Boolean constants instead of allocating on every call.
        return (value ? Boolean.TRUE : Boolean.FALSE);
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
     * Returns the boolean value of the group.
     */
    public boolean getValue() {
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
        // Returning this for an unchanged code is fine because all fields are final.
        return (code == getCode() ? this : new DxfBooleanGroup(code, value));
    }
}
