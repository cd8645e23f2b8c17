package de.torrino.dxf.fonts;

import java.awt.geom.Rectangle2D;

/**
 * A text font combined with a big font: characters beyond U+00FF (the
 * double-byte characters of Asian code pages) are measured with the big font,
 * all others with the text font.
 */
public class BigFontWrapper implements DxfFont
{
  private final DxfFont font, bigFont;

  /**
   * @param font the text font; {@code null} if it was not found, then the big font measures all
   * @param bigFont the big font
   */
  public BigFontWrapper(DxfFont font, DxfFont bigFont)
  {
    // The fallback keeps a null font out of every method below; the big font itself must not be
    // null.
    this.font = (font != null) ? font : bigFont;
    this.bigFont = bigFont;
  }

  public double getHorizontalAdvance(String text, double size)
  {
    double advance = 0;
    // Splits the text into runs of one font each and sums their advances; "ab日本c" gives three
    // runs.
    for (int start = 0, end; start < text.length(); start = end)
    {
      end = runEnd(text, start);
      advance += fontAt(text, start).getHorizontalAdvance(text.substring(start, end), size);
    }
    return advance;
  }

  public Rectangle2D getBounds(String text, double size)
  {
    Rectangle2D bounds = null;
    double x = 0;
    for (int start = 0, end; start < text.length(); start = end)
    {
      end = runEnd(text, start);
      String run = text.substring(start, end);
      DxfFont f = fontAt(text, start);
      Rectangle2D r = f.getBounds(run, size);
      // Each run is shifted right by the advance of the runs before it.
      r.setRect(r.getX() + x, r.getY(), r.getWidth(), r.getHeight());
      if (bounds == null)
        bounds = r;
      else
        bounds.add(r);
      x += f.getHorizontalAdvance(run, size);
    }
    // Empty text has no runs, so the text font gives its bounds.
    return (bounds != null) ? bounds : font.getBounds(text, size);
  }

  public double getVerticalAdvance(double size)
  {
    // Takes the larger line height so lines mixing both fonts fit.
    return Math.max(font.getVerticalAdvance(size), bigFont.getVerticalAdvance(size));
  }

  public boolean equals(Object o)
  {
    return (o instanceof BigFontWrapper) && font.equals(((BigFontWrapper)o).font)
      && bigFont.equals(((BigFontWrapper)o).bigFont);
  }

  public int hashCode()
  {
    return 31 * font.hashCode() + bigFont.hashCode();
  }

  /** @return the font for the character at index */
  private DxfFont fontAt(String text, int index)
  {
    // Both halves of a surrogate pair are above 0xFF, so a pair stays in one big font run.
    return (text.charAt(index) > 0xff) ? bigFont : font;
  }

  /** @return the end of the run of characters measured with the same font as the one at start */
  private int runEnd(String text, int start)
  {
    int end = start + 1;
    while (end < text.length() && fontAt(text, end) == fontAt(text, start))
      ++end;
    return end;
  }
}
