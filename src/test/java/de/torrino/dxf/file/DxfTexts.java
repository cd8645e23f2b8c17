package de.torrino.dxf.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * DXF inputs for the tests, written as one group a line: the code, a space, the value.
 */
public final class DxfTexts
{
  private DxfTexts()
  {
  }

  /**
   * @return the groups as ASCII DXF text (code line, value line)
   */
  public static String dxf(String groups)
  {
    final StringBuilder b = new StringBuilder();
    // split drops trailing empty lines.
    for (String line : groups.split("\n"))
    {
      final int space = line.indexOf(' ');
      // The value is taken after the first space only, so values may contain spaces, and "4 "
      // gives an empty value. A line without a space makes the append throw.
      b.append(line, 0, space).append('\n').append(line.substring(space + 1)).append('\n');
    }
    return b.toString();
  }

  /**
   * @return a temporary file holding the bytes
   */
  public static String file(byte[] content) throws Exception
  {
    final File f = File.createTempFile("test", ".dxf");
    // The file lives until the JVM ends, since the read may reopen it by path.
    f.deleteOnExit();
    Files.write(f.toPath(), content);
    return f.getPath();
  }

  /**
   * Reads the groups as a DXF file.
   */
  public static DxfFile read(String groups) throws Exception
  {
    return new DxfFile(file(dxf(groups).getBytes(StandardCharsets.ISO_8859_1)));
  }

  /**
   * Reads entity groups as the ENTITIES section of an R2000 file.
   */
  public static DxfFile readEntities(String entityGroups) throws Exception
  {
    return read("0 SECTION\n2 HEADER\n9 $ACADVER\n1 AC1015\n0 ENDSEC\n0 SECTION\n2 ENTITIES\n"
                + entityGroups + "\n0 ENDSEC\n0 EOF");
  }

  /**
   * @return the first entity of exactly that class in the ENTITIES section
   */
  public static <T> T first(DxfFile file, Class<T> type)
  {
    for (Object e : file.getEntities().getEntities())
    {
      // Matches the exact class, so subclasses are skipped; the result is null when nothing
      // matches.
      if (e.getClass() == type)
      {
        return type.cast(e);
      }
    }
    return null;
  }
}
