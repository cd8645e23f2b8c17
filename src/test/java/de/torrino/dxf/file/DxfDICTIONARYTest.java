/*
 * Reads two dictionary objects and checks their name lookups. A plain DICTIONARY answers its 350
 * and 360 entries and gives null for other names. An ACDBDICTIONARYWDFLT answers its 340 default
 * handle for an unknown name.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DxfDICTIONARYTest
{
  @Test
  void dictionariesAnswerHandles() throws Exception
  {
    final DxfFile f = DxfTexts.read("0 SECTION\n2 HEADER\n9 $ACADVER\n1 AC1015\n0 ENDSEC\n0 SECTION\n2 OBJECTS\n"
      + "0 DICTIONARY\n5 C\n281 1\n3 ACAD_GROUP\n350 D\n3 OWNED\n360 1F\n"
      + "0 ACDBDICTIONARYWDFLT\n5 E\n3 Normal\n350 F\n340 10\n0 ENDSEC\n0 EOF");
    final DxfDICTIONARY d = (DxfDICTIONARY) f.getObjects().get(0);
    assertEquals("D", d.getHandle("ACAD_GROUP").toString());
    assertEquals("1F", d.getHandle("OWNED").toString());
    assertNull(d.getHandle("missing"));
    final DxfDICTIONARY w = (DxfDICTIONARY) f.getObjects().get(1);
    assertEquals("F", w.getHandle("Normal").toString());
    // The 340 group gives handle 10, which is returned for any name not in the dictionary.
    assertEquals("10", w.getHandle("missing").toString());
    // a hard owner's handle stays a 360 group
    final String text = DxfFileTest.write(f, null);
    assertTrue(text.contains("\n360\n1F\n"), text);
  }
}
