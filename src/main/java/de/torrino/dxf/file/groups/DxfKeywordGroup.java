package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with key word content.
 */
public final class DxfKeywordGroup extends DxfGroup {
    private final String keyword;

    /**
     * Creates a key word DXF group.
     * @param code the group code
     * @param keyword the key word string
     */
    public DxfKeywordGroup(short code, String keyword) throws DxfException {
        super(code);

        // Stored as given and not trimmed, although DxfStringGroup trims strings of the same group
        // type 2; a null keyword is not rejected.
        this.keyword = keyword;

        // 2 is the key word group type
        if (getType().getGroupType() != 2) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "KEYWORD" });
        }
    }

    /**
     * Returns the content object of this group, the key word string.
     */
    public Object getContent() {
        return keyword;
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        writer.write(getCode(), keyword);
    }

    /**
     * Returns the key word.
     */
    public String getKeyword() {
        return keyword;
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
        // An unchanged code returns this; otherwise the keyword is carried over exactly as stored.
        return (code == getCode() ? this : new DxfKeywordGroup(code, keyword));
    }
}
