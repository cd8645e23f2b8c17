/*
 * Checks DxfTextFileWriter's exact bytes under a German default locale: code and number layout,
 * booleans, the end-of-line setting, \U+ escapes for characters outside the code page, and the
 * widths given to the second constructor. It also checks that colors written by ExtendedDxfWriter
 * read back as integers.
 */
package de.torrino.dxf.file.io;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.file.DxfCodePage;
import de.torrino.dxf.file.DxfTexts;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DxfTextFileWriterTest
{
  @Test
  void numberFormatsAndEndOfLine() throws Exception
  {
    final Locale locale = Locale.getDefault();
    // The German locale uses a decimal comma, so the expected "1.5" shows that output ignores the
    // locale; finally restores the old default.
    Locale.setDefault(Locale.GERMANY);
    try
    {
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final BufferedOutputStream out = new BufferedOutputStream(bytes);
      final DxfTextFileWriter w = new DxfTextFileWriter(out, DxfCodePage.DEFAULT);
      w.setEol("\r\n");
      w.write(70, 5);
      w.writeLong(90, -7);
      w.write(40, 1.5);
      w.write(290, true);
      w.write(1, "Grüße Ж"); // Ж is not in the code page
      // This writer keeps "\n" line ends, and the expected text shows doubles with 3 decimals,
      // shorts 4 wide and longs 6 wide.
      final DxfTextFileWriter p = new DxfTextFileWriter(out, DxfCodePage.DEFAULT, 3, 4, 6);
      p.write(40, 1.5);
      p.write(70, 5);
      p.writeLong(90, 7);
      out.flush();
      assertEquals(" 70\r\n     5\r\n 90\r\n       -7\r\n 40\r\n1.5\r\n290\r\n     1\r\n  1\r\nGrüße \\U+0416\r\n"
        + " 40\n1.500\n 70\n   5\n 90\n     7\n", bytes.toString("windows-1252"));
      // Only w's lines are counted: five groups of two lines each.
      assertEquals(10, w.getNumberLines());
    }
    finally
    {
      Locale.setDefault(locale);
    }
  }

  @Test
  void colorsReadBackAsNumbers() throws Exception
  {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final BufferedOutputStream out = new BufferedOutputStream(bytes);
    final ExtendedDxfWriter w = new ExtendedDxfWriter(new DxfTextFileWriter(out, DxfCodePage.DEFAULT));
    w.writeColor(62, (short) 0);
    w.writeColor(62, (short) 256);
    w.writeColor(62, (short) 3);
    out.flush();
    final DxfGroupAccess in = new DxfGroupAccess(new ByteArrayInputStream(bytes.toByteArray()), DxfTexts.read("0 EOF"), null);
    for (int color : new int[] {0, 256, 3})
    {
      assertEquals(color, in.readGroup().intValue());
    }
  }
}
