package de.torrino.dxf.fonts;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Conversion between Unicode and the bytes of a code page.
 */
public class Unicode {
  /**
   * Maps between the bytes of a code page and Unicode.
   */
  public interface UnicodeMapper {
    /** @return the charset of the code page */
    Charset getCharset();
  }

  /** ISO 8859-1 (Latin 1). */
  public static final UnicodeMapper UC_ISO_1 = () -> StandardCharsets.ISO_8859_1;

  /**
   * Encode a string; a character that the code page cannot hold is written as DXF does,
   * <code>\U+</code> and four hex digits.
   * @return the bytes, an empty array for null
   */
  public static byte[] unicodeToBytes(String s, UnicodeMapper mapper) {
    if (s == null) {
      return new byte[0];
    }
    // A new encoder on each call, since encoders keep state.
    CharsetEncoder encoder = mapper.getCharset().newEncoder();
    StringBuilder b = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      // Each char is tested alone: in Latin 1 "é" stays as it is and "€" becomes \U+20AC.
      b.append(encoder.canEncode(c) ? String.valueOf(c) : String.format("\\U+%04X", (int) c));
    }
    // The escape is ASCII, so the code page can hold it.
    return b.toString().getBytes(mapper.getCharset());
  }

  /**
   * Decode a single byte.
   */
  public static char byteToChar(byte b, UnicodeMapper mapper) {
    // Meant for single-byte code pages, where one byte decodes to one char.
    return new String(new byte[] {b}, mapper.getCharset()).charAt(0);
  }
}
