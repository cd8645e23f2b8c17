package de.torrino.dxf.file;

import de.torrino.dxf.fonts.Unicode;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The code page of a DXF file, as given by its $DWGCODEPAGE header variable.
 */
public class DxfCodePage {
  /** The default code page ANSI_1252. */
  public static final DxfCodePage DEFAULT = new DxfCodePage("ANSI_1252", Charset.forName("windows-1252"));

  /**
   * UTF-8, used by files of AC1021 and later whatever their $DWGCODEPAGE says (AutoCAD writes
   * ANSI_1252 there).
   */
  public static final DxfCodePage UTF_8 = new DxfCodePage("ANSI_1252", StandardCharsets.UTF_8);

  private final String name;
  private final Unicode.UnicodeMapper mapper;

  private DxfCodePage(String name, Charset charset) {
    this.name = name;
    // Every string of this code page is mapped with the charset fixed here.
    this.mapper = () -> charset;
  }

  /**
   * Returns the code page for a $DWGCODEPAGE name: ANSI_xxx and DOSxxx (Windows and IBM code
   * pages), ISO8859-x, or a Java charset name.
   * @param dwgCodePageName the name
   * @return the code page, {@link #DEFAULT} for an unknown name
   */
  public static DxfCodePage get(String dwgCodePageName) {
    // The root locale keeps the upper-casing independent of the default locale.
    final String n = dwgCodePageName.toUpperCase(Locale.ROOT);
    // For example, "ANSI_1252" becomes "1252" and "DOS850" becomes "850". A name without either
    // prefix stays unchanged.
    final String number = n.replaceFirst("^(ANSI_|DOS)", "");
    // A name without a prefix is tried as a Java charset name; "ISO8859-1" is rewritten as
    // "ISO-8859-1".
    final String[] candidates = number.equals(n)
      ? new String[] {n.replaceFirst("^ISO8859-", "ISO-8859-")}
      : new String[] {"windows-" + number, "IBM" + number};
    for (String candidate : candidates) {
      try {
        // The name is kept as given, so it is written back unchanged.
        return new DxfCodePage(dwgCodePageName, Charset.forName(candidate));
      } catch (IllegalArgumentException e) {
        // not supported: try the next one
      }
    }
    // The fallback carries the name ANSI_1252, so an unknown name is written back as ANSI_1252.
    return DEFAULT;
  }

  /**
   * @return the $DWGCODEPAGE name to write
   */
  public String getName() {
    return name;
  }

  /**
   * @return the mapper for strings in this code page
   */
  public Unicode.UnicodeMapper getMapper() {
    return mapper;
  }
}
