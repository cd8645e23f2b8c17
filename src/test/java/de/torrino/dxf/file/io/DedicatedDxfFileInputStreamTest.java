/*
 * Tests that DxfGroupAccess reads the same groups with the same Java value types from ASCII input,
 * from binary input with one-byte (R12) or two-byte codes, and from gzip-packed input. It also
 * checks the status keys reported through DxfReporter for each format. Malformed input must fail
 * with a DxfException whose message names the offending line.
 */
package de.torrino.dxf.file.io;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfReporter;
import de.torrino.dxf.file.DxfTexts;
import de.torrino.dxf.file.groups.DxfGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

class DedicatedDxfFileInputStreamTest
{
  /**
   * Each group has a different value type: text, 16-bit, 32-bit (1071), double, a binary chunk
   * (310) and a boolean (290).
   */
  static final String GROUPS = "1 Hello\n70 -3\n1071 70000\n40 1.5\n310 0AFF\n290 1\n0 EOF";

  static final List<String> TYPED = List.of("String Hello", "Short -3", "Integer 70000", "Double 1.5",
    "ByteArrayWrapper 0AFF", "Boolean true");

  /** GROUPS as binary DXF; R12 has one-byte codes with 255 escaping two-byte ones. */
  static byte[] binary(boolean r12)
  {
    // Binary DXF is little-endian and starts with the magic bytes, and 100 bytes hold all these
    // groups.
    final ByteBuffer b = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN).put(MagicConstants.MAGIC_BINARY_DXF);
    code(b, r12, 1).put("Hello\0".getBytes(StandardCharsets.US_ASCII));
    code(b, r12, 70).putShort((short) -3);
    code(b, r12, 1071).putInt(70000);
    code(b, r12, 40).putDouble(1.5);
    // The binary chunk is a length byte, here 2, followed by the bytes 0A FF, which read back as
    // "0AFF".
    code(b, r12, 310).put(new byte[] {2, 0x0A, (byte) 0xFF});
    code(b, r12, 290).put((byte) 1);
    code(b, r12, 0).put("EOF\0".getBytes(StandardCharsets.US_ASCII));
    return Arrays.copyOf(b.array(), b.position());
  }

  static ByteBuffer code(ByteBuffer b, boolean r12, int code)
  {
    // In R12 mode, code 70 takes one byte, while 1071 takes the escape byte 255 followed by a
    // short, three bytes in all.
    return !r12 ? b.putShort((short) code) : code < 255 ? b.put((byte) code) : b.put((byte) 255).putShort((short) code);
  }

  static byte[] gzip(byte[] data) throws Exception
  {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (GZIPOutputStream z = new GZIPOutputStream(out))
    {
      z.write(data);
    }
    return out.toByteArray();
  }

  /** Reads the groups up to code 0 as "type content"; status gets the reporter's messages. */
  static List<String> readGroups(byte[] data, List<String> status) throws Exception
  {
    final DxfReporter reporter = new DxfReporter()
    {
      public void showStatusRes(String key)
      {
        status.add(key);
      }

      public void showProgress()
      {
      }

      public void showProgress(long done, long total)
      {
      }
    };
    // The empty file only supplies the context that DxfGroupAccess needs.
    final DxfFile file = DxfTexts.read("0 EOF");
    final DxfGroupAccess in = new DxfGroupAccess(new ByteArrayInputStream(data), file, reporter);
    final List<String> groups = new ArrayList<>();
    // The loop stops at code 0, so EOF is read but not listed.
    for (DxfGroup g = in.readGroup(); g.getCode() != 0; g = in.readGroup())
    {
      groups.add(g.getContent().getClass().getSimpleName() + " " + g.getContentAsString());
    }
    return groups;
  }

  @Test
  void readsAsciiBinaryAndPackedGroupsTyped() throws Exception
  {
    // CRLF line ends check that the ASCII reader accepts them.
    final byte[] ascii = DxfTexts.dxf(GROUPS).replace("\n", "\r\n").getBytes(StandardCharsets.US_ASCII);
    final Object[][] cases = {
      {ascii, List.of()},
      {binary(false), List.of("msgBinary")},
      {binary(true), List.of("msgBinary")},
      {gzip(ascii), List.of("msgPacked")},
      {gzip(binary(true)), List.of("msgPacked", "msgBinary")},
    };
    for (Object[] c : cases)
    {
      final List<String> status = new ArrayList<>();
      assertEquals(TYPED, readGroups((byte[]) c[0], status));
      assertEquals(c[1], status);
    }
  }

  @Test
  void brokenInputFailsWithItsMessage()
  {
    DxfException e = assertThrows(DxfException.class,
      () -> new DxfFile(new ByteArrayInputStream("\u0089PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1)), null));
    assertEquals("The stream is not a DXF file.", e.getMessage());

    // the code line "x1" is line 5
    e = assertThrows(DxfException.class, () -> DxfTexts.read("0 SECTION\n2 HEADER\nx1 A"));
    assertEquals("Invalid group in line 5.", e.getMessage());

    // a value line that does not fit its group type (line 4)
    e = assertThrows(DxfException.class, () -> readGroups(DxfTexts.dxf("1 A\n70 BYBLOCK").getBytes(), new ArrayList<>()));
    assertEquals("Invalid group in line 4.", e.getMessage());
  }
}
