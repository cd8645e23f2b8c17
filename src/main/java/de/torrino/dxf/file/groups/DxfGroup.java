/*
 * Maps numeric DXF group codes to value kinds and defines the abstract base for one code/value
 * pair. The static type(short) resolves a code through two lookup tables, typeArr for codes 0 to
 * 479 and eedTypeArr for 1000 to 1079, into one of a small set of shared GroupType singletons. A
 * GroupType can read a value straight from a DedicatedDxfFileInputStream and pass it to a
 * DxfReadInterface, build a concrete DxfGroup from the stream, or replay an already built group's
 * content to the interface. Subclasses supply the content, writing and recoding, while a group's
 * type is looked up from its code and not from its class.
 */
package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.io.DedicatedDxfFileInputStream;
import de.torrino.dxf.file.io.DxfReadInterface;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.debug.Debug;

/**
 * Base for every parsed group; it holds only the immutable code, and each concrete subclass stores
 * the value in whatever object getContent returns.
 */
public abstract class DxfGroup implements DxfGroupConstants {
    /**
     * These constants must stay declared above typeArr and eedTypeArr, because static initializers
     * run in text order and the arrays would otherwise be filled with nulls. Several constants
     * share a class but are distinct instances, such as LAYER, CLASS and STRING, so they differ
     * only in the name shown by toString and in identity.
     */
    public static final GroupType COMMENT = new CommentGroupType("COMMENT");
    public static final GroupType UNKNOWN = new UnknownGroupType("UNKNOWN");
    public static final GroupType STRING = new StringGroupType("STRING");
    public static final GroupType KEYWORD = new KeywordGroupType("KEYWORD");
    public static final GroupType VARNAME = new KeywordGroupType("VARNAME");
    public static final GroupType LAYER = new StringGroupType("LAYER");
    public static final GroupType LTYPE = new StringGroupType("LTYPE");
    public static final GroupType ENTITY = new KeywordGroupType("ENTITY");
    public static final GroupType CLASS = new StringGroupType("CLASS");
    public static final GroupType INT = new IntGroupType("INT");
    public static final GroupType COUNTER = new IntGroupType("COUNTER");
    public static final GroupType FLOAT = new FloatGroupType("FLOAT");
    public static final GroupType  XVAL = new FloatGroupType("XVAL");
    public static final GroupType  YVAL = new FloatGroupType("YVAL");
    public static final GroupType  ZVAL = new FloatGroupType("ZVAL");
    public static final GroupType BYTEARR = new ByteArrayGroupType("BYTEARR");
    public static final GroupType LONGINT = new LongIntGroupType("LONGINT");
    public static final GroupType BOOLEAN = new BooleanGroupType("BOOLEAN");

    /**
     * Fixed at construction; getType, readTo and every value check depend on it, so a group never
     * changes its type after creation.
     */
    private final short code;


    protected DxfGroup(short code) {
        this.code = code;
    }



    public short getCode() {
        return code;
    }

    /**
     * This method returns the content of this group.<br/>
     * @return the contained internal representation.
     */
    public abstract Object getContent();

    /**
     * This method converts this group to a double float
     * value if the group holds a float value.
     * @return the retrieved double float value.
     * @throws java.lang.ClassCastException if the group is not of the right type
     */
    public double doubleValue() {
        // The cast targets Double itself rather than Number, so a group holding a Short or Integer
        // also throws here instead of widening.
        return ((Double) getContent()).doubleValue();
    }

    /**
     * This method converts this group to a short integer
     * value if the group holds a short integer value.
     * @return the retrieved short integer value.
     * @throws java.lang.ClassCastException if the group is not of the right type
     */
    public short intValue() {
        // Despite its name this returns a short, and only Short content passes the cast; an
        // Integer from a long-int group throws.
        return ((Short) getContent()).shortValue();
    }

    /**
     * This method converts this group to a long integer
     * value if the group holds a long integer value.
     * @return the retrieved long integer value.
     * @throws java.lang.ClassCastException if the group is not of the right type
     */
    public int longValue() {
        // Returns an int and needs Integer content, so a Short or Double group throws rather than
        // converting.
        return ((Integer) getContent()).intValue();
    }

    /**
     * This method converts this group to a string
     * value if the group holds a string value.
     * @return the retrieved string value.
     * @throws java.lang.ClassCastException if the group is not of the right type
     */
    public String stringValue() {
        // A null content passes through as null here, unlike the numeric accessors, which would
        // fail on unboxing.
        return (String) getContent();
    }

    /**
     * This method converts this group to a byte array
     * value if the group holds a byte array value.
     * @return the retrieved byte array value.
     * @throws java.lang.ClassCastException if the group is not of the right type
     */
    public byte[] bytearryValue() {
        // Casts the group object itself, not its content, so only DxfByteArrayGroup instances
        // pass, whatever getContent returns.
        return ((DxfByteArrayGroup) this).getValue();
    }

    /**
     * @return the content as a string representation
     */
    public String getContentAsString() {
        // Throws NullPointerException if a subclass returns null content.
        return getContent().toString();
    }

    /**
     * @return the {@link de.torrino.dxf.file.groups.DxfGroup.GroupType}
     * for this group.
     */
    public GroupType getType() {
        // Recomputed on each call from the code through the static tables, so no type reference is
        // stored per group.
        return type(code);
    }

    /**
     * Resolution order: negative codes are unknown, codes inside typeArr index it directly, 480 to
     * 998 fold onto typeArr by code % 100 with a warning, 999 is a comment, 1000 onward index
     * eedTypeArr, and anything past that table is unknown. For example 510 warns and yields
     * typeArr[10], XVAL; 1004 yields eedTypeArr[4], BYTEARR; 1080 yields UNKNOWN.
     */
    public static GroupType type(short code) {
        // Guards the array index below, since a short can be negative.
        if (code < 0) {
            return UNKNOWN;
        } else if (code < typeArr.length) {
            return typeArr[code];
        } else if (code < 999 || code == 999) {
            if (code < 999)
                Debug.warn("Strange group number: " + code);
            // The modulo keeps the index within 0 to 99, which typeArr always covers, so folded
            // codes cannot overflow the table.
            return code < 999 ? typeArr[code % 100] : COMMENT;
        } else if (code >= 1000+ eedTypeArr.length) {
            return UNKNOWN;
        } else {
            // The trace message is built only in trace mode, avoiding string concatenation on
            // every extended-data code.
            if (Debug.getTraceMode()) {
                Debug.trace("EED: " + code);
            }
            // Offset by 1000 so the first extended-data code maps to index 0; for example 1071
            // gives index 71, LONGINT.
            return eedTypeArr[code-1000];
        }
    }

    /**
     * Replays this group's stored content into dri through the type chosen by the code; the stored
     * content must match that type's expected class or the cast inside readContentTo throws.
     * Returns false without touching dri for unknown codes.
     */
    public boolean readTo(DxfFile file, DxfReadInterface dri) throws DxfException {
        return getType().readContentTo(this, file, dri);
    }

    public abstract void write(DxfWriter writer) throws DxfException;

    /**
     * This method creates a new group of the same type as the
     * current group with the stored value in the new group
     * code.
     * @param newCode the new code to use
     * @return a new recoded group
     */
    public abstract DxfGroup getRecodedGroup(short newCode) throws DxfException;

    /**
     * Indexed directly by group code, one entry per code from 0 to 479, so its length is 480 and
     * type() relies on that length to pick between direct lookup and modulo folding. Adding rows
     * extends the directly mapped range and shrinks the warned range.
     */
    public static final GroupType[] typeArr =
            {ENTITY, STRING,STRING,STRING,STRING,STRING,STRING,STRING,
             LAYER, VARNAME,
             XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL,
              YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL,
               ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL,
                FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
                 FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
                  INT,INT,INT,INT,INT,INT,INT,INT,INT,INT,
                   COUNTER,COUNTER,COUNTER,COUNTER,COUNTER,COUNTER,COUNTER,COUNTER,COUNTER,COUNTER,
                    UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,UNKNOWN,
                     LONGINT,LONGINT,LONGINT,LONGINT,LONGINT,LONGINT,LONGINT,LONGINT,LONGINT,LONGINT,
            /*100-109*/ CLASS, UNKNOWN, STRING, UNKNOWN, UNKNOWN, STRING, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*110-119*/ XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL,
            /*120-129*/  YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL,
            /*130-139*/   ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL,
            /*140-149*/    FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
            /*150-159*/     UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*160-169*/      UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*170-179*/      INT, INT, INT, INT, INT, INT, INT, INT, INT, INT,
            /*180-189*/      UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*190-199*/      UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*200-209*/      UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*210-219*/XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL, XVAL,
            /*220-229*/   YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL, YVAL,
            /*230-239*/    ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL, ZVAL,
            /*240-249*/     UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*250-259*/      UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*260-269*/      UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN,
            /*270-279*/      INT, INT, INT, INT, INT, INT, INT, INT, INT, INT,
            /*280-289*/      INT, INT, INT, INT, INT, INT, INT, INT, INT, INT,
            /*290-299*/      BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN, BOOLEAN,
            /*300-309*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*310-319*/      BYTEARR, BYTEARR, BYTEARR, BYTEARR, BYTEARR, BYTEARR, BYTEARR, BYTEARR, BYTEARR, BYTEARR,
            /*320-329*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*330-339*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*340-349*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*350-359*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*360-369*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*370-379*/      INT,INT,INT,INT,INT,INT,INT,INT,INT,INT,
            /*380-389*/      INT,INT,INT,INT,INT,INT,INT,INT,INT,INT,
            /*390-399*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*400-409*/      INT,INT,INT,INT,INT,INT,INT,INT,INT,INT,
            /*410-419*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*420-429*/      LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT,
            /*430-439*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING,
            /*440-449*/      LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT, LONGINT,
            /*450-459*/      INT, INT, INT, INT, INT, INT, INT, INT, INT, INT,
            /*460-469*/      FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
            /*470-479*/      STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING, STRING
            };

    /**
     * Indexed by code minus 1000; rows are 10 strings with a byte array at 1004, 50 floats from
     * 1010, 11 ints plus one long int from 1060, then 8 unknowns, 80 entries in all.
     */
    public static final GroupType[] eedTypeArr = {
            /* 1000 */ STRING, STRING, STRING, STRING, BYTEARR, STRING, STRING, STRING,
                       STRING, STRING,
            /* 1010 */ FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
                        FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
                         FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
            /* 1040 */   FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
            /* 1050 */   FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT, FLOAT,
            /* 1060 */   INT, INT, INT, INT, INT, INT, INT, INT, INT, INT, INT, LONGINT,
            /* 1072 */   UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN, UNKNOWN
    };

    /**
     * Decodes and dispatches one value kind. Implementations are stateless singletons shared by
     * all groups of that kind, so they must not keep per-read state.
     */
    public static interface GroupType {
        /**
         * Marks kinds whose encoded size is not fixed, strings and byte arrays, as opposed to the
         * fixed sizes of the numeric kinds.
         */
        public short VARIABLE_BYTE_LENGTH = 0;
        public short UNKNOWN_BYTE_LENGTH = -1;

        byte getGroupType();
        /**
         * Streaming path: reads the value from source and hands it to dri without creating a
         * DxfGroup; the boolean result is whatever dri.setGroup returns, or false for unknown
         * codes.
         */
        boolean readTo(DedicatedDxfFileInputStream source,
                       short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException;
        /**
         * Materialized path: takes the value from an existing group instead of the stream, so it
         * consumes no input.
         */
        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException;
        /**
         * This method creates the group with the given value inside the source
         * @param source the input source
         * @param dxfFile the dxfFile to use
         * @param groupCode the code for the new group
         * @return the newly created DxfGroup
         */
        DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException;

        /**
         * False for comment and unknown kinds, letting callers skip groups that carry no drawing
         * data.
         */
        boolean isUseful();
        boolean isComment();
        boolean isUnknown();
        short getByteLength();
    }

    /**
     * Holds the display name, numeric kind tag and byte length shared by all concrete kinds, and
     * supplies defaults of useful, not a comment and not unknown that the comment and unknown
     * kinds override.
     */
    private static abstract class BasicGroupType implements GroupType {
        private String name;
        private byte type;
        private short byteLength;

        protected BasicGroupType(String name,
                                 byte type, short byteLength) {
            this.name = name;
            this.type = type;
            this.byteLength = byteLength;
        }

        public byte getGroupType() {
            return type;
        }

        public short getByteLength() {
            return byteLength;
        }

        public boolean isUseful() {
            return true;
        }

        public boolean isComment() {
            return false;
        }

        public boolean isUnknown() {
            return false;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Default string kind with tag 1; text is decoded using the file's code page mapper, so
     * dxfFile must have a code page when reading.
     */
    private static class StringGroupType extends BasicGroupType {
        protected StringGroupType(String name, byte type) {
            super(name, type, VARIABLE_BYTE_LENGTH);
        }

        public StringGroupType(String name) {
            this(name, (byte) 1);
        }

        /**
         * Reading goes through getString so that subclasses changing only how text is read, such
         * as the keyword kind, keep this dispatch.
         */
        public boolean readTo(DedicatedDxfFileInputStream source,
                              short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(groupCode, getString(source, dxfFile.getCodePage().getMapper()), dxfFile);
        }

        /**
         * Requires the group's content to be a String; a non-string content throws
         * ClassCastException.
         */
        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(group.getCode(), (String) group.getContent(), dxfFile);
        }


        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfStringGroup(groupCode, getString(source, dxfFile.getCodePage().getMapper()));
        }

        /**
         * Hook overridden by KeywordGroupType; this default applies the code page mapping.
         */
        protected String getString(DedicatedDxfFileInputStream source, Unicode.UnicodeMapper mapper) throws DxfException {
            return source.getString(mapper);
        }
    }

    /**
     * Comments decode like strings but carry kind tag -1 and report themselves as not useful, so
     * callers can drop them after reading.
     */
    private static class CommentGroupType extends StringGroupType {
        public CommentGroupType(String name) {
            super(name, (byte) -1);
        }

        public boolean isUseful() {
            return false;
        }

        public boolean isComment() {
            return true;
        }
    }

    /**
     * Kind tag 3 with a fixed two-byte length, matching the short values its groups carry.
     */
    private static class IntGroupType extends BasicGroupType {
        public IntGroupType(String name) {
            super(name, (byte) 3, (short) 2);
        }

        public boolean readTo(DedicatedDxfFileInputStream source,
                              short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(groupCode, source.getInt(), dxfFile);
        }

        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            // Accepts any Number and narrows it to short, so a wider value is truncated rather
            // than rejected.
            return dri.setGroup(group.getCode(), ((Number) group.getContent()).shortValue(), dxfFile);
        }


        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfIntGroup(groupCode, source.getInt());
        }
    }

    /**
     * Kind tag 6 with a fixed four-byte length, matching an int value.
     */
    private static class LongIntGroupType extends BasicGroupType {
        public LongIntGroupType(String name) {
            super(name, (byte) 6, (short) 4);
        }

        public boolean readTo(DedicatedDxfFileInputStream source,
                              short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(groupCode, source.getLongInt(), dxfFile);
        }

        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            // Accepts any Number and narrows to int; for example a Double content of 2.9 arrives
            // as 2.
            return dri.setGroup(group.getCode(), ((Number) group.getContent()).intValue(), dxfFile);
        }


        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfLongIntGroup(groupCode, source.getLongInt());
        }
    }

    /**
     * Kind tag 4 with an eight-byte length, matching a double; coordinate kinds XVAL, YVAL and
     * ZVAL use this same class.
     */
    private static class FloatGroupType extends BasicGroupType {
        public FloatGroupType(String name) {
            super(name, (byte) 4, (short) 8);
        }

        public boolean readTo(DedicatedDxfFileInputStream source,
                              short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(groupCode, source.getDouble(), dxfFile);
        }

        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(group.getCode(), ((Number) group.getContent()).doubleValue(), dxfFile);
        }


        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfFloatGroup(groupCode, source.getDouble());
        }
    }

    /**
     * Kind tag 5 with variable length, since the array size comes from the stream.
     */
    private static class ByteArrayGroupType extends BasicGroupType {
        public ByteArrayGroupType(String name) {
            super(name, (byte) 5, VARIABLE_BYTE_LENGTH);
        }

        public boolean readTo(DedicatedDxfFileInputStream source,
                              short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(groupCode, source.getByteArray(), dxfFile);
        }

        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            // Goes through bytearryValue, so the group must be a DxfByteArrayGroup instance rather
            // than just hold a byte array.
            return dri.setGroup(group.getCode(), group.bytearryValue(), dxfFile);
        }


        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfByteArrayGroup(groupCode, source.getByteArray());
        }
    }

    /**
     * Kind tag 7 with a one-byte length.
     */
    private static class BooleanGroupType extends BasicGroupType {
        public BooleanGroupType(String name) {
            super(name, (byte) 7, (short) 1);
        }

        public boolean readTo(DedicatedDxfFileInputStream source,
                              short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            // Passes one of the two shared DxfBooleanGroup constants instead of the primitive, so
            // dri receives the same objects whether the value came from the stream or from
            // readContentTo.
            return dri.setGroup(groupCode, source.getBoolean() ? DxfBooleanGroup.BOOLEAN_TRUE : DxfBooleanGroup.BOOLEAN_FALSE, dxfFile);
        }

        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return dri.setGroup(group.getCode(), ((Boolean) group.getContent()).booleanValue() ? DxfBooleanGroup.BOOLEAN_TRUE : DxfBooleanGroup.BOOLEAN_FALSE, dxfFile);
        }


        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfBooleanGroup(groupCode, source.getBoolean());
        }
    }

    /**
     * Kind tag 2; shares all string handling except how the text is read.
     */
    private static class KeywordGroupType extends StringGroupType {
        public KeywordGroupType(String name) {
            super(name, (byte) 2);
        }

        /**
         * Ignores the mapper and reads via getKeyword, so keyword text skips code page mapping.
         */
        protected String getString(DedicatedDxfFileInputStream source, Unicode.UnicodeMapper mapper) throws DxfException {
            return source.getKeyword();
        }

        /**
         * The code page is still looked up here even though the mapper goes unused, so dxfFile
         * needs a code page for keyword groups too.
         */
        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return new DxfStringGroup(groupCode, getString(source, dxfFile.getCodePage().getMapper()));
        }
    }

    /**
     * Kind tag 0 with a byte length of -1; every operation is a no-op or failure result, so
     * unrecognized codes are reported rather than decoded.
     */
    private static class UnknownGroupType extends BasicGroupType {
        public UnknownGroupType(String name) {
            super(name, (byte)0, UNKNOWN_BYTE_LENGTH);
        }

        /**
         * Reads nothing from source, so the stream is not advanced past the value; the false
         * result tells the caller the group was not handled.
         */
        public boolean readTo(DedicatedDxfFileInputStream source, short groupCode, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return false;
        }

        public boolean readContentTo(DxfGroup group, DxfFile dxfFile, DxfReadInterface dri) throws DxfException {
            return false;
        }

        /**
         * Returns null instead of a group, so every caller of createGroup must check for null
         * before using the result.
         */
        public DxfGroup createGroup(DedicatedDxfFileInputStream source, DxfFile dxfFile, short groupCode) throws DxfException {
            return null;
        }

        public boolean isUseful() {
            return false;
        }

        public boolean isUnknown() {
            return true;
        }
    }
}
