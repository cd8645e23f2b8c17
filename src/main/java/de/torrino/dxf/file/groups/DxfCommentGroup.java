package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A comment group. This Group is only used for documentation.
 */
public final class DxfCommentGroup extends DxfGroup {
    private final String comment;

    /**
     * Creates a comment group from a string.
     * @param comment the content to be given to this comment group
     */
    public DxfCommentGroup(String comment) {
        // The code is fixed at 999, so no group type check is needed; the comment string is stored
        // as given, null included.
        super((short) 999);

        this.comment = comment;
    }

    /**
     * Returns the content object of this group, the comment string.
     */
    public Object getContent() {
        return comment;
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        writer.write(getCode(), comment);
    }

    /**
     * Returns the comment of the group.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Creates a copy of this DxfGroup with a different group code.
     *
     * @param code the group code this group will be recoded to
     * @return <code>this</code> if code is the comment group code
     * @throws DxfException if the new group code is not the comment group code
     */
    public DxfGroup getRecodedGroup(short code) throws DxfException {
        // 999 is the only code a comment group can have, so any other code throws and recoding to
        // 999 always returns this same instance.
        if (code != 999) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "COMMENT" });
        }

        return this;
    }
}
