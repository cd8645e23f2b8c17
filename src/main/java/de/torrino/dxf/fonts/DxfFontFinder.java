package de.torrino.dxf.fonts;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the fonts of DXF text. There is no reader for shape fonts (.shx), so a
 * shape font is measured with a font of the JDK (monospaced for names starting
 * with "mono", sans serif otherwise). Any other font is a TrueType file, searched
 * on the font path of the settings and then beside the DXF file. Fonts are loaded
 * once and kept.
 */
public class DxfFontFinder
{
  /** The loaded fonts by the JDK name or the path of their file. */
  private static final Map<String, DxfFont> FONTS = new HashMap<>();

  /**
   * Gets a font without looking beside a DXF file.
   * @param settings where fonts are looked for
   * @param fontName the font file name, e.g. "txt.shx"
   * @param substitute if {@code true} a font that cannot be found is replaced by txt.shx
   * @return the font, or {@code null} if it cannot be found and is not replaced
   */
  public static DxfFont getFont(DxfFontSettings settings, String fontName, boolean substitute)
  {
    DxfFont font = getFont(settings, fontName, null, null);
    // Shape fonts never touch the file system, so the txt.shx substitute is always found.
    return (font == null && substitute) ? getFont(settings, "txt.shx", false) : font;
  }

  /**
   * Gets a font. A name may carry the options of an MTEXT font change after a
   * '|', which are ignored; a name without extension is a shape font.
   * @param settings where fonts are looked for
   * @param fontName the font file name
   * @param drawingFileName the DXF file, beside which fonts are looked for too, or {@code null}
   * @param listener told when the font cannot be found, or {@code null}
   * @return the font, or {@code null} if it cannot be found
   */
  public static DxfFont getFont(DxfFontSettings settings, String fontName, String drawingFileName,
                                DxfFontLoadListener listener)
  {
    String name = fontName.trim();
    // "Arial|b1|i0" is cut to "Arial", which then gets ".shx" and is treated as a shape font.
    if (name.indexOf('|') >= 0)
      name = name.substring(0, name.indexOf('|'));
    // A dot anywhere counts as an extension, so "my.font" is not a shape font.
    if (name.indexOf('.') < 0)
      name += ".shx";
    String lower = name.toLowerCase();
    if (lower.endsWith(".shx"))
      return load(lower.startsWith("mono") ? Font.MONOSPACED : Font.SANS_SERIF, null);
    // A copy, so adding the DXF directory leaves the live list of the settings unchanged.
    List<File> dirs = new ArrayList<>(settings.getFontPath());
    if (drawingFileName != null)
      dirs.add(new File(drawingFileName).getAbsoluteFile().getParentFile());
    for (File dir : dirs)
    {
      // Only the extension test ignores case; the file lookup keeps the name as given.
      File file = new File(dir, name);
      if (file.isFile())
      {
        DxfFont font = load(file.getAbsolutePath(), file);
        // An unreadable file does not stop the search; the next directory is tried.
        if (font != null)
          return font;
      }
    }
    if (listener != null)
      listener.fontNotFound(fontName);
    return null;
  }

  /**
   * Loads a font once.
   * @param key the JDK font name, or the path of the file
   * @param file the TrueType file, or {@code null} for a JDK font
   * @return the font, or {@code null} if the file cannot be read
   */
  private static synchronized DxfFont load(String key, File file)
  {
    DxfFont font = FONTS.get(key);
    if (font == null)
    {
      try
      {
        font = new JdkFont((file == null) ? new Font(key, Font.PLAIN, 1) : Font.createFont(Font.TRUETYPE_FONT, file));
      }
      catch (FontFormatException | IOException e)
      {
        // Failures are not stored, so an unreadable file is tried again on each request.
        return null;
      }
      FONTS.put(key, font);
    }
    return font;
  }

  /**
   * A font measured by java.awt. Size 1 is the height of its capital H.
   */
  private static class JdkFont implements DxfFont
  {
    /**
     * Fractional metrics, so widths are not rounded to whole pixels.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    /** The font at 100 points, for precise metrics. */
    private final Font font;
    /** The factor from points of {@link #font} to text height 1. */
    private final double scale;

    JdkFont(Font font)
    {
      this.font = font.deriveFont(100f);
      // If "H" is 72 units tall at 100 points, the scale is 1/72, and a size of 2.5 then draws an
      // H 2.5 tall.
      scale = 1 / this.font.createGlyphVector(FRC, "H").getVisualBounds().getHeight();
    }

    public double getHorizontalAdvance(String text, double size)
    {
      return font.getStringBounds(text, FRC).getWidth() * scale * size;
    }

    public Rectangle2D getBounds(String text, double size)
    {
      Rectangle2D r = font.createGlyphVector(FRC, text).getVisualBounds();
      double s = scale * size;
      // java.awt's y points downward
      return new Rectangle2D.Double(r.getX() * s, -r.getMaxY() * s, r.getWidth() * s, r.getHeight() * s);
    }

    public double getVerticalAdvance(double size)
    {
      // The line height holds ascent, descent and leading, scaled like the advances.
      return font.getLineMetrics("H", FRC).getHeight() * scale * size;
    }

    public boolean equals(Object o)
    {
      return (o instanceof JdkFont) && font.equals(((JdkFont)o).font);
    }

    public int hashCode()
    {
      return font.hashCode();
    }
  }
}
