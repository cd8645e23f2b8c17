/*
 * Holds fixed byte signatures that identify a stream by its first bytes: binary DXF, and SHX
 * shape, bigfont and unifont files. Each one is an ASCII text followed by CR/LF and a ctrl-z byte
 * (26). The binary DXF and bigfont signatures also carry trailing bytes after ctrl-z.
 */
package de.torrino.dxf.file.io;

/**
 * "Magic" byte constants to identify streams.
 */
public interface MagicConstants {
  // DXF

  byte[] MAGIC_BINARY_DXF = new byte[] {
    // "AutoCAD Binary DXF"
    (byte) 'A', (byte) 'u', (byte) 't', (byte) 'o', (byte) 'C', (byte) 'A', (byte) 'D',
    (byte) ' ', (byte) 'B', (byte) 'i', (byte) 'n', (byte) 'a', (byte) 'r', (byte) 'y',
    (byte) ' ', (byte) 'D', (byte) 'X', (byte) 'F',
    // CR/LF
    (byte) '\r', (byte) '\n',
    // ctrl-z
    (byte) 26,
    (byte) 0
  };


  // SHX (shapes)

  byte[] MAGIC_SHX_1_0 = new byte[] {
    // "AutoCAD-86 shapes 1.0"
    (byte) 'A', (byte) 'u', (byte) 't', (byte) 'o', (byte) 'C', (byte) 'A', (byte) 'D',
    (byte) '-', (byte) '8', (byte) '6', (byte) ' ', (byte) 's', (byte) 'h', (byte) 'a',
    (byte) 'p', (byte) 'e', (byte) 's', (byte) ' ',
    (byte) '1', (byte) '.', (byte) '0',
    // CR/LF
    (byte) '\r', (byte) '\n',
    // ctrl-z
    (byte) 26
  };

  /**
   * This matches MAGIC_SHX_1_0 in its first 20 bytes and differs only in the final version digit,
   * so all 24 bytes must be compared to tell the two versions apart.
   */
  byte[] MAGIC_SHX_1_1 = new byte[] {
    // "AutoCAD-86 shapes 1.1"
    (byte) 'A', (byte) 'u', (byte) 't', (byte) 'o', (byte) 'C', (byte) 'A', (byte) 'D',
    (byte) '-', (byte) '8', (byte) '6', (byte) ' ', (byte) 's', (byte) 'h', (byte) 'a',
    (byte) 'p', (byte) 'e', (byte) 's', (byte) ' ',
    (byte) '1', (byte) '.', (byte) '1',
    // CR/LF
    (byte) '\r', (byte) '\n',
    // ctrl-z
    (byte) 26
  };


  // SHX (fonts)

  byte[] MAGIC_SHX_BIGFONT_1_0 = new byte[] {
    // "AutoCAD-86 bigfont 1.0"
    (byte) 'A', (byte) 'u', (byte) 't', (byte) 'o', (byte) 'C', (byte) 'A', (byte) 'D',
    (byte) '-', (byte) '8', (byte) '6', (byte) ' ', (byte) 'b', (byte) 'i', (byte) 'g',
    (byte) 'f', (byte) 'o', (byte) 'n', (byte) 't', (byte) ' ',
    (byte) '1', (byte) '.', (byte) '0',
    // CR/LF
    (byte) '\r', (byte) '\n',
    // ctrl-z
    (byte) 26,
    (byte) 8,
    (byte) 0
  };

  /**
   * This is 25 bytes, ending at ctrl-z without the extra 8 and 0 of the bigfont signature. It
   * shares its first 11 bytes with the shape and bigfont signatures, so the SHX kind is decided
   * from byte 11 on.
   */
  byte[] MAGIC_SHX_UNICODE_1_0 = new byte[] {
    // "AutoCAD-86 unifont 1.0"
    (byte) 'A', (byte) 'u', (byte) 't', (byte) 'o', (byte) 'C', (byte) 'A', (byte) 'D',
    (byte) '-', (byte) '8', (byte) '6', (byte) ' ', (byte) 'u', (byte) 'n', (byte) 'i',
    (byte) 'f', (byte) 'o', (byte) 'n', (byte) 't', (byte) ' ',
    (byte) '1', (byte) '.', (byte) '0',
    // CR/LF
    (byte) '\r', (byte) '\n',
    // ctrl-z
    (byte) 26
  };

}
