package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.fonts.Unicode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.zip.GZIPInputStream;

/**
 * Reads a DXF stream one group (code and value) at a time: ASCII or binary DXF, either of them
 * maybe gzip-packed. The value of the current group is kept as a text line, as in ASCII DXF
 * (binary numbers are converted to text, binary byte arrays to hex), and the getters convert it.
 */
public class DedicatedDxfFileInputStream {
  /** Type bit: binary DXF. */
  public static final int TYPE_BINARY = 0x0001;
  /** Type bit (one of the compression bits 0x7000): gzip-packed. */
  public static final int TYPE_GZIP = 0x1000;

  private static final byte[] MAGIC_GZIP = {(byte) 0x1f, (byte) 0x8b};

  private InputStream in;
  private int type;
  /** Binary DXF of R12: one-byte group codes, 255 escapes a two-byte code. */
  private boolean oneByteCodes;
  /**
   * Only the file name constructor sets this; a plain stream leaves it at -1.
   */
  private long fileLength = -1;
  /** Bytes taken from the source (packed bytes for a packed stream). */
  private long filePointer;
  private int lines;
  /** The value of the current group, as a text line. */
  private final ByteArrayOutputStream value = new ByteArrayOutputStream();

  /**
   * Open a DXF file.
   * @param fileName the name of the file
   * @throws DxfException if the file can not be opened
   */
  public DedicatedDxfFileInputStream(String fileName) throws DxfException {
    this(open(fileName));
    fileLength = new File(fileName).length();
  }

  /**
   * Read DXF from a stream (its length is unknown).
   * @param source the stream
   * @throws DxfException if the stream can not be read
   */
  public DedicatedDxfFileInputStream(InputStream source) throws DxfException {
    try {
      in = new BufferedInputStream(new FilterInputStream(source) {
        @Override
        public int read() throws IOException {
          final int b = super.read();
          if (b >= 0) filePointer++;
          return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
          final int n = super.read(b, off, len);
          if (n > 0) filePointer += n;
          return n;
        }
      });
      // Gzip is checked first: in a packed file the binary magic only shows after unpacking.
      if (startsWith(MAGIC_GZIP)) {
        type |= TYPE_GZIP;
        in = new BufferedInputStream(new GZIPInputStream(in));
      }
      if (startsWith(MagicConstants.MAGIC_BINARY_DXF)) {
        type |= TYPE_BINARY;
        in.skipNBytes(MagicConstants.MAGIC_BINARY_DXF.length);
        // The first group code is 0: R12 writes it as one byte, later versions as two.
        in.mark(2);
        in.read();
        // With two-byte codes, code 0 has a second byte of 0. With one-byte codes that byte is the
        // first byte of the 0-terminated value.
        oneByteCodes = in.read() != 0;
        // Reset so the first group is read like any other.
        in.reset();
      }
    } catch (IOException e) {
      throw new DxfException(e, "err!Open", new Object[] {e.getMessage()});
    }
  }

  private static InputStream open(String fileName) throws DxfException {
    try {
      return new FileInputStream(fileName);
    } catch (IOException e) {
      throw new DxfException(e, "err!Open", new Object[] {e.getMessage()});
    }
  }

  /**
   * Peeks without consuming anything. A stream shorter than the magic yields a short head, which
   * does not match.
   */
  private boolean startsWith(byte[] magic) throws IOException {
    in.mark(magic.length);
    final byte[] head = in.readNBytes(magic.length);
    in.reset();
    return Arrays.equals(head, magic);
  }

  /**
   * Read the next group: its code, and its value, which the getters then return.
   * @return the group code
   * @throws NumberFormatException if the code line of an ASCII file is no number
   */
  public short read2Lines() throws IOException {
    value.reset();
    // Counts two per group in both formats, matching the line numbers of an ASCII file; error
    // messages report this count.
    ++lines;
    final short code;
    if (isBinary()) {
      int c = readByte();
      if (!oneByteCodes) {
        c |= readByte() << 8;
      }
      else if (c == 255) {
        c = readByte() | readByte() << 8;
      }
      // Codes above 32767 wrap to negative values.
      code = (short) c;
      readBinaryValue(code);
    }
    else {
      readLine();
      // Trimmed, so a code line like "  10" parses. The reset leaves only the value line in value.
      code = Short.parseShort(value.toString(StandardCharsets.ISO_8859_1).trim());
      value.reset();
      readLine();
    }
    ++lines;
    return code;
  }

  private int readByte() throws IOException {
    final int b = in.read();
    if (b < 0) throw new EOFException("Unexpected end of file");
    return b;
  }

  /** Reads a line into value; the last line may lack its end of line. */
  private void readLine() throws IOException {
    // The first byte goes through readByte, so an end of file at the start of a line throws. Later
    // ones end the line. Dropping '\r' accepts both CRLF and LF.
    for (int b = readByte(); b >= 0 && b != '\n'; b = in.read()) {
      if (b != '\r') value.write(b);
    }
  }

  /** Reads a binary value of the type of code into value, as text. */
  private void readBinaryValue(short code) throws IOException {
    final DxfGroup.GroupType groupType = DxfGroup.type(code);
    final int length = groupType.getByteLength();
    if (length > 0) {
      // 8 bytes double, 4 long int, 2 int, 1 boolean; all little endian
      final ByteBuffer buf = littleEndian(length);
      // The casts to Object keep each branch boxed as its own type. Without them the conditional
      // would promote an int to double and write "5.0" instead of "5".
      writeText(length == 8 ? buf.getDouble() : length == 4 ? buf.getInt()
        : length == 2 ? (Object) buf.getShort() : (Object) buf.get());
    }
    else if (groupType.getGroupType() == 5) {
      // byte array: one length byte, then the bytes
      writeText(HexFormat.of().withUpperCase().formatHex(readBytes(readByte())));
    }
    else if (groupType.isUnknown() && code / 10 == 16) {
      // 160-169, unknown here, hold 64 bit integers
      writeText(littleEndian(8).getLong());
    }
    else {
      // strings (and the other unknown codes): 0-terminated
      for (int b = readByte(); b != 0; b = readByte()) {
        value.write(b);
      }
    }
  }

  private ByteBuffer littleEndian(int length) throws IOException {
    return ByteBuffer.wrap(readBytes(length)).order(ByteOrder.LITTLE_ENDIAN);
  }

  private void writeText(Object o) {
    // Number text is ASCII, so ISO 8859-1 writes one byte per char.
    value.writeBytes(o.toString().getBytes(StandardCharsets.ISO_8859_1));
  }

  private byte[] readBytes(int n) throws IOException {
    final byte[] bytes = in.readNBytes(n);
    // readNBytes returns fewer bytes only at the end of the stream.
    if (bytes.length < n) throw new EOFException("Unexpected end of file");
    return bytes;
  }

  private String text() {
    return value.toString(StandardCharsets.ISO_8859_1).trim();
  }

  /** The error for a value that does not fit its group type. */
  private DxfException badValue() {
    return new DxfException("err!Group", new Object[] {String.valueOf(lines)});
  }

  /**
   * @param mapper the code page of the string
   * @return the value as a string
   */
  public String getString(Unicode.UnicodeMapper mapper) throws DxfException {
    // Not trimmed, unlike the numeric getters, so leading and trailing spaces of text survive.
    return value.toString(mapper.getCharset());
  }

  /** @return the value as a keyword (trimmed) */
  public String getKeyword() throws DxfException {
    return text();
  }

  /** @return the value as a double */
  public double getDouble() throws DxfException {
    try {
      return Double.parseDouble(text());
    } catch (NumberFormatException e) {
      throw badValue();
    }
  }

  /** @return the value as a (16 bit) int */
  public short getInt() throws DxfException {
    try {
      // Out of 16 bit range wraps, e.g. 40000 becomes -25536.
      return (short) Integer.parseInt(text());
    } catch (NumberFormatException e) {
      throw badValue();
    }
  }

  /** @return the value as a (32 bit) long int */
  public int getLongInt() throws DxfException {
    try {
      // Parsed as long, so values beyond 32 bits wrap instead of failing.
      return (int) Long.parseLong(text());
    } catch (NumberFormatException e) {
      throw badValue();
    }
  }

  /** @return the value (hex text) as a byte array */
  public byte[] getByteArray() throws DxfException {
    try {
      return HexFormat.of().parseHex(text());
    } catch (IllegalArgumentException e) {
      throw badValue();
    }
  }

  /** @return the value as a boolean (not 0) */
  public boolean getBoolean() throws DxfException {
    // In binary streams a boolean byte is written as a signed number, so any nonzero byte is true.
    return getInt() != 0;
  }

  /** @return the type bits: {@link #TYPE_BINARY}, and {@link #TYPE_GZIP} as compression */
  public int getType() {
    return type;
  }

  /** @return whether this is a binary DXF stream */
  public boolean isBinary() {
    return (type & TYPE_BINARY) != 0;
  }

  /** @return the number of lines read (two per group in binary streams) */
  public int getLines() {
    return lines;
  }

  /** @return the length of the file, -1 if unknown */
  public long getFileLength() {
    return fileLength;
  }

  /** @return the number of bytes read from the file */
  public long getFilePointer() {
    return filePointer;
  }

  /** Close the stream. */
  public void close() {
    try {
      // Also closes the source stream given to the constructor.
      in.close();
    } catch (IOException e) {
      // nothing to do
    }
  }
}
