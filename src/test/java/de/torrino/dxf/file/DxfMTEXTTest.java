/*
 * Tests MTEXT layout by reading small DXF texts through DxfTexts, asking the first MTEXT for its
 * ProtoText chunks and measuring them against txt.shx metrics. The helpers reduce a chunk to its
 * minimal corner, to its base line, or to the union box of all chunks. Expected values are derived
 * from the font's own advances and bounds rather than fixed numbers. The cases cover line spacing,
 * inline format codes, wrapping at a reference width, attachment points and rotated bounds. A
 * final case covers font lookup from text styles, a listener for missing fonts, and styles written
 * back and read again.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.file.io.DxfTextFileWriter;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.dxf.fonts.BigFontWrapper;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DxfMTEXTTest
{
  /**
   * Expected distances below are computed from this font, so they follow its metrics instead of
   * hard-coded values.
   */
  static final DxfFont TXT = DxfFontFinder.getFont(new DxfFontSettings(), "txt.shx", false);

  /** Lays out an MTEXT given by its groups after 0 MTEXT. */
  static ProtoText[] chunks(String groups) throws Exception
  {
    // Each MTEXT gets layer 0 and height 1 before the test's groups, so unformatted chunks have
    // size 1.0, as the "a1.0" result below shows.
    DxfFile f = DxfTexts.readEntities("0 MTEXT\n8 0\n40 1\n" + groups);
    // No listener for missing fonts is passed here; stylesFindFonts passes one.
    return DxfTexts.first(f, DxfMTEXT.class).getProtoTextChunks(f, null);
  }

  static Point3D min(ProtoText p)
  {
    return p.getBoundingBox().getMinimalCorner();
  }

  /** @return the base line of horizontal text */
  static double base(ProtoText p)
  {
    // The box bottom sits at the glyphs' lowest point, so the font's minimum y for this text and
    // size is subtracted to recover the base line. For example, a box bottom at 2 with a descent
    // of -0.3 gives a base line of 2.3.
    return min(p).y - p.getFont().getBounds(p.getText(), p.getSize()).getMinY();
  }

  static BoundingBox all(ProtoText[] c)
  {
    BoundingBox b = new BoundingBox();
    Stream.of(c).forEach(p -> b.add(p.getBoundingBox()));
    return b;
  }

  @Test
  void linesHeightsAndSpacing() throws Exception
  {
    // va is the txt.shx line advance at height 1, which is the unit of the expected line
    // distances.
    double va = TXT.getVerticalAdvance(1);
    // Group 44 sets spacing factor 1.5, and each \P starts a new line, so the three base lines lie
    // 1.5 va apart.
    ProtoText[] c = chunks("44 1.5\n1 Hx\\PHx\\PHx");
    assertEquals(3, c.length);
    assertEquals(1.5 * va, base(c[0]) - base(c[1]), 1e-9);
    assertEquals(1.5 * va, base(c[1]) - base(c[2]), 1e-9);
    // an empty paragraph is a line of its own
    c = chunks("1 Hx\\P\\PHx");
    // Two \P with nothing between them leave an empty line, so the first and last base lines are
    // two advances apart.
    assertEquals(2 * va, base(c[0]) - base(c[c.length - 1]), 1e-9);

    // The braces limit \H2x to b, so a and c keep size 1 and share one base line.
    c = chunks("1 a{\\H2x;b}c");
    assertEquals("a1.0 b2.0 c1.0", Stream.of(c).map(p -> p.getText() + p.getSize()).collect(Collectors.joining(" ")));
    assertEquals(base(c[0]), base(c[2]), 1e-9);

    // a deep descender above a small line widens "at least" spacing (73 1), not "exact" (73 2)
    double grown = 1.2 * (TXT.getBounds("x", 1).getMaxY() - TXT.getBounds("g", 10).getMinY());
    c = chunks("1 {\\H10x;g}\\Px");
    assertEquals(grown, base(c[0]) - base(c[1]), 1e-9);
    c = chunks("73 2\n1 {\\H10x;g}\\Px");
    assertEquals(va, base(c[0]) - base(c[1]), 1e-9);
  }

  @Test
  void codesGiveCharactersAndTraits() throws Exception
  {
    // \L and \l switch lining on and off, and \U+0041 and %%065 both give A. %%d, %%p and %%c give
    // °, ± and ø. {\C2;d} colors only d. The unmatched } in "e}f" stays as text.
    ProtoText[] c = chunks("62 7\n1 \\C1;a\\Lb\\lc\\U+0041%%d%%p%%c%%065{\\C2;d}e}f");
    assertEquals("a 1 0|b 1 1|cA\u00b0\u00b1\u00f8A 1 0|d 2 0|e}f 1 0",
                 Stream.of(c).map(p -> p.getText() + " " + p.getTraits().getColorIndex() + " "
                                       + p.getTraits().getLining()).collect(Collectors.joining("|")));
    c = chunks("1 \\A3;x");
    assertEquals(3, c[0].getTraits().getVerticalAlignment());
  }

  @Test
  void referenceWidthWrapsAtSpaces() throws Exception
  {
    // With 0.01 to spare the line fits "aaa bbb" but not " ccc", so the text breaks at the second
    // space.
    double w = TXT.getHorizontalAdvance("aaa bbb", 1) + 0.01;
    ProtoText[] c = chunks("41 " + w + "\n1 aaa bbb ccc");
    assertEquals("aaa bbb", c[0].getText());
    assertEquals("ccc", c[1].getText());
    assertTrue(base(c[1]) < base(c[0]));
    // a chunk without a fitting space goes whole onto the next line
    w = TXT.getHorizontalAdvance("aaa", 1) + 0.5;
    c = chunks("41 " + w + "\n1 aaa{\\C1;bbbbbbbbbb bb}");
    assertEquals("bbbbbbbbbb bb", c[1].getText());
    assertEquals(0, min(c[1]).x, 1e-9);
    assertTrue(base(c[1]) < base(c[0]));
  }

  @Test
  void attachmentPointsAlignLines() throws Exception
  {
    for (int a = 1; a <= 9; ++a)
    {
      ProtoText[] c = chunks("71 " + a + "\n1 Hxx\\PH");
      // Column (a-1)%3 shifts each line by 0, half or all of its advance. Row (a-1)/3 puts the
      // top, centre or bottom of the block at y 0. For a = 6, xAdjust is 2, so min x is minus the
      // full advance, and the centre lies at y 0.
      int xAdjust = (a - 1) % 3;
      for (ProtoText p : c)
        assertEquals(-xAdjust * p.getHorizontalAdvance() / 2, min(p).x, 1e-9, "attachment " + a);
      BoundingBox b = all(c);
      double[] y = {b.getMaximalCorner().y, b.getSphereCenter().y, b.getMinimalCorner().y};
      assertEquals(0, y[(a - 1) / 3], 1e-9, "attachment " + a);
    }
  }

  @Test
  void boundsCoverRotatedTextAtInsertionPoint() throws Exception
  {
    // Group 71 1 anchors the text at the insertion point (10,20), and group 50 rotates it by 90
    // degrees, which maps local (x, y) to (-y, x).
    DxfFile f = DxfTexts.readEntities("0 MTEXT\n8 0\n40 1\n71 1\n10 10\n20 20\n50 90\n1 Hx\\Pyy");
    DxfMTEXT m = DxfTexts.first(f, DxfMTEXT.class);
    BoundingBox text = all(m.getProtoTextChunks(f, null));
    BoundingBox b = new BoundingBox();
    m.addBounds(b, Transformation3D.IDENTITY, f);
    assertEquals(10 - text.getMaximalCorner().y, b.getMinimalCorner().x, 1e-9);
    assertEquals(10 - text.getMinimalCorner().y, b.getMaximalCorner().x, 1e-9);
    assertEquals(20 + text.getMinimalCorner().x, b.getMinimalCorner().y, 1e-9);
    assertEquals(20 + text.getMaximalCorner().x, b.getMaximalCorner().y, 1e-9);
  }

  @Test
  void stylesFindFonts(@TempDir Path dir) throws Exception
  {
    // The test runs only where this DejaVu font is installed; otherwise the assumption skips it.
    File mono = new File("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf");
    Assumptions.assumeTrue(mono.isFile());
    Files.copy(mono.toPath(), dir.resolve(mono.getName()));
    Path dxf = dir.resolve("t.dxf");
    // Style V is flagged 4, which reads back as vertical, and names a font that does not exist.
    // Style M uses the copied TrueType font with the big font "big". The first MTEXT switches to
    // missing.ttf with \F and back with \F;.
    Files.writeString(dxf, DxfTexts.dxf(
      "0 SECTION\n2 HEADER\n9 $ACADVER\n1 AC1015\n0 ENDSEC\n0 SECTION\n2 TABLES\n0 TABLE\n2 STYLE\n70 2\n"
      + "0 STYLE\n2 V\n70 4\n3 missing.ttf\n4 \n41 0.8\n50 15\n"
      + "0 STYLE\n2 M\n70 0\n3 " + mono.getName() + "\n4 big\n0 ENDTAB\n0 ENDSEC\n0 SECTION\n2 ENTITIES\n"
      + "0 MTEXT\n8 0\n40 1\n7 V\n72 5\n1 ab\\Fmissing.ttf;c\\F;d\n0 MTEXT\n8 0\n40 1\n7 M\n1 Hx\n0 ENDSEC\n0 EOF"),
      StandardCharsets.ISO_8859_1);
    DxfFile f = new DxfFile(dxf.toString());
    List<String> missing = new ArrayList<>();
    List<ProtoText> c = new ArrayList<>();
    for (Object e : f.getEntities().getEntities())
      c.addAll(List.of(((DxfMTEXT)e).getProtoTextChunks(f, missing::add)));
    // with a listener a missing font is reported and laid out with txt.shx
    assertEquals(List.of("missing.ttf", "missing.ttf"), missing);
    assertEquals("abcd", c.get(0).getText());
    assertEquals(TXT, c.get(0).getFont());
    assertEquals(0, c.get(0).getHorizontalAdvance());
    // The vertical chunk does not advance horizontally. It moves down one line advance per
    // character, four for "abcd".
    assertEquals(-4 * TXT.getVerticalAdvance(1), c.get(0).getVerticalAdvance(), 1e-9);
    // a TrueType font beside the drawing, with a big font
    DxfFont m = DxfFontFinder.getFont(new DxfFontSettings(), mono.getName(), dxf.toString(), null);
    assertTrue(c.get(1).getFont() instanceof BigFontWrapper);
    assertEquals(m.getHorizontalAdvance("Hx", 1), c.get(1).getHorizontalAdvance(), 1e-9);
    // This check makes sure the advance did not come from txt.shx.
    assertNotEquals(TXT.getHorizontalAdvance("Hx", 1), c.get(1).getHorizontalAdvance(), 1e-3);
    // and on the font path
    DxfFontSettings settings = new DxfFontSettings();
    // With the directory on the font path, the same font is found without a drawing path.
    settings.getFontPath().add(dir.toFile());
    assertEquals(m, DxfFontFinder.getFont(settings, mono.getName(), null, null));

    // the styles are written back
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    BufferedOutputStream stream = new BufferedOutputStream(bytes);
    f.write(new ExtendedDxfWriter(new DxfTextFileWriter(stream, f.getCodePage())));
    // The buffered stream must be flushed before its bytes are read back.
    stream.flush();
    String out = bytes.toString(StandardCharsets.ISO_8859_1);
    f = new DxfFile(DxfTexts.file(bytes.toByteArray()));
    assertTrue(f.getStyle("V").isVertical());
    assertNull(f.getStyle("V").getBigFontName());
    assertEquals("big", f.getStyle("M").getBigFontName());
    assertEquals(mono.getName(), f.getStyle("M").getCanonicalFontName());
    // Codes are written right-aligned three wide, and the oblique angle is written as 15.0.
    assertTrue(out.contains("\n 41\n0.8\n 50\n15.0\n"), out);
    // After the round trip there is a STANDARD style with txt.shx, although the input defined only
    // V and M.
    assertEquals("txt.shx", f.getStyle("STANDARD").getCanonicalFontName());
  }
}
