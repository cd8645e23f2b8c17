/*
 * Reads a drawing with every section and checks its header, tables, blocks, entities, extended
 * data and objects. It then writes the drawing and reads the output again to check that the same
 * values survive. The write helper also checks that progress reaches its announced maximum.
 * Further tests cover byte array groups and writing an old-version file that drops newer entities
 * and the OBJECTS section.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.file.eed.ExtendedDataEntry;
import de.torrino.dxf.file.io.DxfTextFileWriter;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Point3D;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DxfFileTest
{
  /**
   * 260 characters, given as one group 3 ahead of the MTEXT's group 1. The two are expected to
   * join into one text.
   */
  static final String LONG = "x".repeat(260);

  /**
   * The header gives version, code page and a $REQUIREDVERSIONS value. There are also one class,
   * four tables, a block with one LINE, a 999 comment and eight entities, one of them carrying
   * extended data. The three objects are two dictionaries and a LAYOUT with two 330 groups.
   */
  static final String DRAWING = "0 SECTION\n2 HEADER\n9 $ACADVER\n1 AC1015\n9 $REQUIREDVERSIONS\n160 0\n9 $DWGCODEPAGE\n3 ANSI_1252\n0 ENDSEC\n"
    + "0 SECTION\n2 CLASSES\n0 CLASS\n1 ACDBDICTIONARYWDFLT\n0 ENDSEC\n"
    + "0 SECTION\n2 TABLES\n0 TABLE\n2 STYLE\n5 3\n70 1\n0 STYLE\n2 Roman\n70 0\n3 romans.shx\n41 1\n0 ENDTAB\n"
    + "0 TABLE\n2 APPID\n0 APPID\n2 MYAPP\n70 64\n0 ENDTAB\n"
    + "0 TABLE\n2 LAYER\n0 LAYER\n2 L1\n70 0\n62 3\n6 CONTINUOUS\n0 ENDTAB\n"
    + "0 TABLE\n2 DIMSTYLE\n0 DIMSTYLE\n2 ISO\n70 0\n41 2.5\n0 ENDTAB\n0 ENDSEC\n"
    + "0 SECTION\n2 BLOCKS\n0 BLOCK\n8 0\n2 B1\n70 0\n10 1\n20 2\n30 0\n3 B1\n"
    + "0 LINE\n8 0\n10 0\n20 0\n30 0\n11 1\n21 0\n31 0\n0 ENDBLK\n8 0\n0 ENDSEC\n"
    + "0 SECTION\n2 ENTITIES\n999 a comment\n"
    + "0 LINE\n5 1A\n8 L1\n62 0\n10 1\n20 2\n30 3\n11 4\n21 5\n31 6\n"
    + "1001 MYAPP\n1000 hello\n1002 {\n1070 41\n1040 2.5\n1002 }\n"
    + "0 ARC\n10 0\n20 0\n30 0\n40 2\n50 90\n51 180\n"
    + "0 CIRCLE\n10 1\n20 1\n30 0\n40 1\n"
    + "0 3DFACE\n10 0\n20 0\n30 0\n11 1\n21 0\n31 0\n12 1\n22 1\n32 0\n13 0\n23 1\n33 0\n70 5\n"
    + "0 ATTDEF\n10 0\n20 0\n30 0\n40 1\n1 yes\n3 Sure?\n2 ASK\n70 0\n1001 MYAPP\n1000 asking\n"
    + "0 MTEXT\n10 0\n20 0\n30 0\n40 1\n3 " + LONG + "\n1 end\n"
    + "0 LEADER\n3 ISO\n71 1\n76 2\n10 0\n20 0\n30 0\n10 3\n20 4\n30 0\n"
    + "0 RAY\n10 7\n20 8\n30 9\n0 ENDSEC\n"
    + "0 SECTION\n2 OBJECTS\n0 DICTIONARY\n5 C\n3 ACAD_GROUP\n350 D\n"
    + "0 ACDBDICTIONARYWDFLT\n5 E\n3 Normal\n350 F\n340 F\n"
    + "0 LAYOUT\n5 20\n330 C\n100 AcDbLayout\n330 1F\n0 ENDSEC\n0 EOF";

  @Test
  void readsEverySection() throws Exception
  {
    final DxfFile f = DxfTexts.read(DRAWING);
    assertEquals("AC1015", f.getVersion().getName());
    assertTrue(f.isR13orNewer());
    assertEquals("ANSI_1252", f.getCodePage().getName());
    // Group 999 lines are collected as file comments, not as entities.
    assertEquals(List.of("a comment"), f.getComments());
    checkEntities(f);

    final DxfBLOCK block = (DxfBLOCK) f.getBlocks().getEntities().iterator().next();
    assertEquals("B1", block.getName());
    assertEquals(1, block.getEntities().getEntities().size());
    // The style is found under "ROMAN" although it was read as "Roman", so the lookup ignores
    // case.
    assertEquals("romans.shx", f.getStyle("ROMAN").getCanonicalFontName());
    assertNotNull(f.getDimStyle("ISO"));
    assertNull(f.getStyle("NONE"));

    // extended data as DimStyleOverride walks it: a leaf run, then the list in braces
    final DxfLINE line = DxfTexts.first(f, DxfLINE.class);
    // The root entry is keyed by the 1001 application name. entries[1] is the braced list, whose
    // second group is the 1040 value 2.5.
    final ExtendedDataEntry[] entries = line.getEED().getRootEntry("MYAPP").getSubEntries();
    assertEquals(2, entries.length);
    assertNull(entries[0].getSubEntries());
    assertEquals("hello", entries[0].getGroups()[0].getContentAsString());
    assertEquals(2.5, entries[1].getGroups()[1].doubleValue());
    // No extended data was given for that application name, so the lookup gives null.
    assertNull(line.getEED().getRootEntry("ACAD"));
  }

  /** The entities of DRAWING, as read or as read back. */
  private static void checkEntities(DxfFile f)
  {
    final DxfLINE line = DxfTexts.first(f, DxfLINE.class);
    assertEquals(new Point3D(1, 2, 3), line.getStartPoint());
    assertEquals(new Point3D(4, 5, 6), line.getEndPoint());
    assertEquals("L1", line.getLayer());
    assertEquals(0, line.getColor());
    assertEquals("1A", line.getHandle().toString());
    assertEquals(Math.PI / 2, DxfTexts.first(f, DxfARC.class).getStartAngle(), 1e-12);
    assertEquals(1, DxfTexts.first(f, DxfCIRCLE.class).getRadius());
    final Dxf3DFACE face = DxfTexts.first(f, Dxf3DFACE.class);
    // The 3DFACE's fourth corner is read as given from groups 13, 23 and 33.
    assertEquals(new Point3D(0, 1, 0), face.corner[3]);
    assertEquals(5, face.invisibleLines);
    final DxfATTDEF attdef = DxfTexts.first(f, DxfATTDEF.class);
    assertEquals("ASK", attdef.attribTag);
    assertEquals("Sure?", attdef.getQuestionText());
    // The group 3 text comes first and the group 1 text ends it.
    assertEquals(LONG + "end", DxfTexts.first(f, DxfMTEXT.class).getText());
    final DxfLEADER leader = DxfTexts.first(f, DxfLEADER.class);
    // The second vertex comes from the second triple of 10, 20 and 30.
    assertEquals(new Point3D(3, 4, 0), leader.getVertices()[1]);
    assertEquals("ISO", leader.getDimensionStyleName());
    // The block's LINE belongs to the blocks, so only the eight top-level entities are counted.
    assertEquals(8, f.getEntities().getEntities().size());
  }

  /** Counts what a ProgressShower is shown. */
  static class Progress implements de.torrino.gimmicks.ProgressShower
  {
    final List<int[]> shown = new ArrayList<>();

    public void showProgress(int current, int max)
    {
      shown.add(new int[] { current, max });
    }
  }

  /**
   * Writes the file through ExtendedDxfWriter into memory, using the file's code page and the
   * given progress. It returns the bytes as ISO-8859-1 text, one char per byte, so callers can
   * turn the text back into the same bytes.
   */
  static String write(DxfFile f, Progress progress) throws Exception
  {
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    final BufferedOutputStream stream = new BufferedOutputStream(bytes);
    final ExtendedDxfWriter out = new ExtendedDxfWriter(new DxfTextFileWriter(stream, f.getCodePage()), progress);
    f.write(out);
    // Flushes before taking the bytes, otherwise the tail would still sit in the buffer.
    stream.flush();
    // every object adds the write points it announced
    assertEquals(out.getMaxWritePoints(), out.getCurrentWritePoints());
    return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
  }

  @Test
  void writesWhatItRead() throws Exception
  {
    final Progress progress = new Progress();
    final String text = write(DxfTexts.read(DRAWING), progress);
    // The last progress call must report the current count equal to a maximum above zero.
    final int[] last = progress.shown.get(progress.shown.size() - 1);
    assertTrue(last[1] > 0);
    assertEquals(last[1], last[0]);

    // The written text is turned back into its bytes and read as a new file.
    final DxfFile f = new DxfFile(DxfTexts.file(text.getBytes(StandardCharsets.ISO_8859_1)));
    checkEntities(f);
    assertEquals("AC1015", f.getVersion().getName());
    assertEquals(2.5, DxfTexts.first(f, DxfLINE.class).getEED().getRootEntry("MYAPP").getSubEntries()[1]
      .getGroups()[1].doubleValue());
    assertEquals("romans.shx", f.getStyle("Roman").getCanonicalFontName());
    // The APPID's flags value 64 survives writing.
    assertEquals(64, ((DxfAPPID) f.getTables().stream().filter(t -> t instanceof DxfAPPID).findFirst().get()).getFlags());
    // STYLE, APPID, LAYER and DIMSTYLE.
    assertEquals(4, f.getTables().size());
    assertEquals(1, ((DxfBLOCK) f.getBlocks().getEntities().iterator().next()).getEntities().getEntities().size());
    assertEquals("D", ((DxfDICTIONARY) f.getObjects().get(0)).getHandle("ACAD_GROUP").toString());
    // "other" is not a key in the ACDBDICTIONARYWDFLT, so its 340 default, F, is returned.
    assertEquals("F", ((DxfDICTIONARY) f.getObjects().get(1)).getHandle("other").toString());
    // the entity without a class of its own keeps its groups
    // an object without a class of its own keeps its groups, its second 330 group among them
    final DxfHandledObject layout = f.getObjects().get(2);
    // The first 330 group is read as the owner, C.
    assertEquals("C", layout.getOwner().toString());
    assertEquals("1F", layout.kept.get(1).getContentAsString());
    // a header variable whose value could not be held is left out
    assertFalse(text.contains("$REQUIREDVERSIONS"));
    // extended data ends the entity
    assertTrue(text.indexOf("asking") > text.indexOf("AcDbAttributeDefinition"));
    final DxfEntity ray = (DxfEntity) new ArrayList<>(f.getEntities().getEntities()).get(7);
    assertEquals("RAY", ray.getEntityType());
    // The RAY's first kept group is its 10 with value 7.
    assertEquals(7.0, ray.kept.get(0).doubleValue());
  }

  @Test
  void byteArrayGroupsHandOnTheirBytes() throws Exception
  {
    // The group 310 hex text is expected to give the four bytes below.
    final DxfFile f = DxfTexts.readEntities("0 RAY\n310 DEADBEEF");
    final DxfEntity ray = (DxfEntity) f.getEntities().getEntities().iterator().next();
    final byte[] bytes = {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF};
    assertArrayEquals(bytes, ray.kept.get(0).bytearryValue());
    // readTo on the entity returns true, and a second kept group with the same bytes follows.
    assertTrue(ray.kept.get(0).readTo(f, ray));
    assertArrayEquals(bytes, ray.kept.get(1).bytearryValue());
  }

  @Test
  void writesR12WithoutMtextAndLeader() throws Exception
  {
    // The text has no header and so no version, and the file counts as older than R13.
    final DxfFile f = DxfTexts.read("0 SECTION\n2 ENTITIES\n0 LINE\n10 0\n11 1\n0 MTEXT\n1 t\n"
                                    + "0 LEADER\n76 1\n10 0\n0 ENDSEC\n0 EOF");
    assertFalse(f.isR13orNewer());
    // a file without styles still has the STANDARD ones
    assertNotNull(f.getStyle("STANDARD"));
    assertNotNull(f.getDimStyle(null));
    final String text = write(f, null);
    assertTrue(text.contains("LINE"));
    // Writing this older version keeps LINE but leaves out MTEXT, LEADER and the OBJECTS section.
    assertFalse(text.contains("MTEXT") || text.contains("LEADER") || text.contains("OBJECTS"), text);
  }
}
