/*
 * Checks that string group values become text through the charset the file's header names. Each
 * case reads a header with $ACADVER and $DWGCODEPAGE, and encodes one group 1 in the case's
 * charset. It then reads that group back through DxfGroupAccess and compares the text.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.file.io.DxfGroupAccess;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class DxfCodePageTest
{
  @Test
  void stringsAreDecodedWithTheFilesCodePage() throws Exception
  {
    final String[][] cases = {
      // $ACADVER, $DWGCODEPAGE, charset of the bytes, text
      {"AC1015", "ANSI_1252", "windows-1252", "Grüße"},
      {"AC1015", "ANSI_1251", "windows-1251", "Привет"},
      {"AC1015", "DOS850", "IBM850", "Grüße"},
      {"AC1015", "ISO8859-7", "ISO-8859-7", "Γειά"},
      {"AC1015", "UNKNOWN_NAME", "windows-1252", "Grüße"},
      // AC1021 and later: UTF-8 whatever the code page says
      {"AC1021", "ANSI_1251", "UTF-8", "Grüße Привет"},
    };
    for (String[] c : cases)
    {
      final DxfFile file = DxfTexts.read("0 SECTION\n2 HEADER\n9 $ACADVER\n1 " + c[0]
        + "\n9 $DWGCODEPAGE\n3 " + c[1] + "\n0 ENDSEC\n0 EOF");
      // An unrecognised code page name is expected to give windows-1252.
      final byte[] group = ("1\n" + c[3] + "\n").getBytes(c[2]);
      // The code page name is the assertion message, so a failure names its case.
      assertEquals(c[3], new DxfGroupAccess(new ByteArrayInputStream(group), file, null).readGroup().stringValue(), c[1]);
    }
  }
}
