package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * A Group with a byte array.
 */
public final class DxfByteArrayGroup extends DxfGroup {
    private final byte[] array;

    /**
     * Creates a byte array DXF group. The content of the byte array
     * is copied.
     * @param code the group code
     * @param array the array
     */
    public DxfByteArrayGroup(short code, byte[] array) throws DxfException {
        super(code);

        // The caller's array is copied so later changes to it do not reach this group; a null
        // array throws NullPointerException here, before the type check.
        this.array = new byte[array.length];
        System.arraycopy(array, 0, this.array, 0, array.length);

        // 5 is the byte array group type
        if (getType().getGroupType() != 5) {
            throw new DxfException("err!GroupCode", new Object[] { new Short(code), "BYTEARRAY" });
        }
    }

    /**
     * Returns the content object of this group, a {@link ByteArrayWrapper}.
     */
    public Object getContent() {
        // The wrapper shares the internal array without copying; it exposes the bytes only through
        // toString.
        return new ByteArrayWrapper(array);
    }

    /**
     * Writes this group to a DxfWriter.
     *
     * @param writer where to write
     * @throws DxfException if anything goes wrong
     */
    public void write(DxfWriter writer) throws DxfException {
        writer.write(getCode(), array);
    }

    /**
     * Returns a copy of the value of this group. 
     */
    public byte[] getValue() {
        // Hands out a copy so callers cannot alter the stored bytes.
        byte[] ret = new byte[array.length];
        System.arraycopy(array, 0, ret, 0, ret.length);
        return ret;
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
        return (code == getCode() ? this : new DxfByteArrayGroup(code, array));
    }
    
    /**
     * A wrapper around an byte array to add a nice <tt>toString()</tt>.
     */
    public static class ByteArrayWrapper {
        private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
                                                 '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        private byte[] wrappedArray;

        ByteArrayWrapper(byte[] array) {
            wrappedArray = array;
        }

        /**
         * Returns the string representation of the wrapped byte array.
         */
        public String toString() {
            return (toString(wrappedArray));
        }

        /**
         * Create a string representation of the given array, i.e. a
         * hexadecimal representation of all bytes in the array.
         */
        public static String toString(byte[] array) {
            // A null array gives null, not "null"; an empty array gives "".
            if (array == null) {
                return null;
            } else {
                // Two hex characters per byte.
                StringBuffer buf = new StringBuffer(2 * array.length);
                for (int i = 0; i < array.length; ++i) {
                    // The byte is sign-extended to int, so the shifted value must be masked to
                    // four bits. Example: byte 0xA5 (-91) becomes 0xFFFFFFA5; >>> 4 and & 0x0F
                    // give 0xA, the low mask gives 0x5, so "A5".
                    buf.append(HEX_CHARS[((array[i] >>> 4) & 0x0F)]).append(HEX_CHARS[(array[i] & 0x0F)]);
                }
                return buf.toString();
            }
        }
    }
}
