package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with string content. String
 * format depends on the group code.
 */
public final class DxfStringGroup extends DxfGroup {
    private final String string;

    /**
     * Creates a string DXF group.
     * @param code the group code
     * @param string the string
     */
    public DxfStringGroup(short code, String string) throws DxfException {
        super(code);

        // Types -1 and 1 keep the string exactly, null included; under type 2 " ABC " is stored as
        // "ABC" and a null string throws NullPointerException.
        switch (getType().getGroupType()) {
            case -1:
            case 1:
                this.string = string;
                break;

            // key word groups are trimmed
            case 2:
                this.string = string.trim();
                break;

            default:
                // Codes of any other group type, such as the int or float types, are rejected.
                throw new DxfException("err!GroupCode", new Object[] { new Short(code), "STRING" });
        }
    }

    /**
     * Returns the content object of this group, the string.
     */
    public Object getContent() {
        return string;
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        writer.write(getCode(), string);
    }

    /**
     * Returns the string data contained in this group.
     */
    public String getString() {
        return string;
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
        // Recoding to a type 2 code trims the carried string, so the new group can hold a shorter
        // string than this one; an already trimmed string stays the same.
        return (code == getCode() ? this : new DxfStringGroup(code, string));
    }
}
