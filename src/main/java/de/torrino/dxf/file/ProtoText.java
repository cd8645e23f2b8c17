package de.torrino.dxf.file;

import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Point3D;

import java.awt.geom.Rectangle2D;

/**
 * A chunk of text with uniform traits, placed in text space: x along the text,
 * y upward, the position being the start of the chunk on its base line.
 * Vertical text runs downward from the position, one character a line of its font.
 */
public class ProtoText
{
  private final String text;
  private final Traits traits;
  private final boolean lineBreak;
  private double x, y;

  /**
   * @param text the text
   * @param traits the traits; a copy is kept, so the caller may go on changing them
   * @param lineBreak {@code true} if a line break follows this chunk
   */
  public ProtoText(String text, Traits traits, boolean lineBreak)
  {
    this.text = text;
    this.traits = new Traits(traits);
    this.lineBreak = lineBreak;
  }

  /** @return the text, never {@code null} */
  public String getText()
  {
    return text;
  }

  /** @return the traits of this chunk (its own copy) */
  public Traits getTraits()
  {
    return traits;
  }

  /** @return the font, never {@code null} */
  public DxfFont getFont()
  {
    return traits.font;
  }

  /** @return the text height */
  public double getSize()
  {
    return traits.size;
  }

  /** @return {@code true} if a line break follows this chunk */
  public boolean hasLineBreak()
  {
    return lineBreak;
  }

  /**
   * @return the distance the next chunk starts to the right of this one; 0 for vertical text
   */
  public double getHorizontalAdvance()
  {
    if (traits.vertical)
      return 0;
    // For example, a font advance of 10 with width factor 0.8 and spacing 1.2 gives 9.6.
    return traits.font.getHorizontalAdvance(text, traits.size) * traits.aspectRatio * traits.charSpacing;
  }

  /**
   * @return the distance the next chunk starts above this one: 0 for horizontal text, negative
   *         for vertical text
   */
  public double getVerticalAdvance()
  {
    if (!traits.vertical)
      return 0;
    // Negative because vertical text runs downward: 3 characters with a line advance of 5 and
    // spacing 1 give -15.
    return -text.length() * traits.font.getVerticalAdvance(traits.size) * traits.charSpacing;
  }

  /**
   * Splits this chunk at the last space where the text before it fits into a
   * width. The space is dropped; the first part ends its line.
   * @param width the width to fit into
   * @return the first part and the rest, or {@code null} and this whole chunk if no break fits
   */
  public ProtoText[] breakLine(double width)
  {
    int fit = -1;
    for (int i = text.indexOf(' '); i >= 0; i = text.indexOf(' ', i + 1))
    {
      // The loop stops at the first space whose prefix is too wide, so later spaces are never
      // tried. Vertical text has an advance of 0, so its last space fits unless the width is
      // negative.
      if (new ProtoText(text.substring(0, i), traits, false).getHorizontalAdvance() > width)
        break;
      fit = i;
    }
    // Either the text has no space, or the text before its first space is already too wide.
    if (fit < 0)
      return new ProtoText[] {null, this};
    // For example, "ab cd ef" with "ab cd" too wide splits into "ab" and "cd ef". The rest keeps
    // this chunk's line break. Neither part is placed; both start at 0, 0.
    return new ProtoText[] {new ProtoText(text.substring(0, fit), traits, true),
                            new ProtoText(text.substring(fit + 1), traits, lineBreak)};
  }

  /**
   * Gets the bounding box: along the text it spans the advance, across it the ink.
   * @return a new box, invalid for an empty text
   */
  public BoundingBox getBoundingBox()
  {
    BoundingBox box = new BoundingBox();
    // Nothing is added for an empty text, so the box stays invalid.
    if (text.length() > 0)
    {
      Rectangle2D ink = traits.font.getBounds(text, traits.size);
      if (traits.vertical)
      {
        double w = 0;
        for (int i = 0; i < text.length(); ++i)
          w = Math.max(w, traits.font.getHorizontalAdvance(text.substring(i, i + 1), traits.size));
        // the last character sits one line above the end of the chunk
        double lastLine = getVerticalAdvance() * (text.length() - 1) / text.length();
        // For example, 3 characters with a vertical advance of -15 put the last base line at -10.
        // The box runs from the ink bottom of that character to the ink top of the first.
        box.add(new Point3D(x, y + lastLine + ink.getMinY(), 0));
        // Scaled by the width factor only; character spacing acts along the column.
        box.add(new Point3D(x + w * traits.aspectRatio, y + ink.getMaxY(), 0));
      }
      else
      {
        box.add(new Point3D(x, y + ink.getMinY(), 0));
        box.add(new Point3D(x + getHorizontalAdvance(), y + ink.getMaxY(), 0));
      }
    }
    return box;
  }

  /**
   * Places the chunk.
   * @param x the start of the chunk
   * @param y its base line
   */
  public void setPosition(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Moves the chunk.
   * @param dx the shift along the text
   * @param dy the upward shift
   */
  public void translate(double dx, double dy)
  {
    x += dx;
    y += dy;
  }

  /**
   * The changeable attributes of text.
   */
  public static class Traits
  {
    private DxfFont font;
    private double size;
    private short colorIndex;
    private boolean vertical;
    private int verticalAlignment;
    private int lining;
    private double charSpacing = 1;
    private double aspectRatio = 1;

    /**
     * @param font the font; {@code null} (a font that was not found) gives txt.shx
     * @param size the text height
     * @param colorIndex the colour number
     */
    public Traits(DxfFont font, double size, short colorIndex)
    {
      // A missing font falls back to txt.shx, so the width and bounds calls have a font to measure
      // with.
      this.font = (font != null) ? font : DxfFontFinder.getFont(new DxfFontSettings(), "txt.shx", false);
      this.size = size;
      this.colorIndex = colorIndex;
    }

    /**
     * Copies traits.
     * @param other the traits to copy
     */
    public Traits(Traits other)
    {
      // The font object is shared; all other fields are plain values.
      font = other.font;
      size = other.size;
      colorIndex = other.colorIndex;
      vertical = other.vertical;
      verticalAlignment = other.verticalAlignment;
      lining = other.lining;
      charSpacing = other.charSpacing;
      aspectRatio = other.aspectRatio;
    }

    /** @return the font, never {@code null} */
    public DxfFont getFont()
    {
      return font;
    }

    /** @param font the new font, not {@code null} */
    public void setFont(DxfFont font)
    {
      this.font = font;
    }

    /** @return the text height */
    public double getSize()
    {
      return size;
    }

    /** @param size the new text height */
    public void setSize(double size)
    {
      this.size = size;
    }

    /** @return the colour number */
    public short getColorIndex()
    {
      return colorIndex;
    }

    /** @param colorIndex the new colour number */
    public void setColorIndex(short colorIndex)
    {
      this.colorIndex = colorIndex;
    }

    /** @return {@code true} for text written top to bottom */
    public boolean isVertical()
    {
      return vertical;
    }

    /** @param vertical {@code true} for text written top to bottom */
    public void setVertical(boolean vertical)
    {
      this.vertical = vertical;
    }

    /** @return the alignment within the line: 0 bottom (default), 1 center, 2 top */
    public int getVerticalAlignment()
    {
      return verticalAlignment;
    }

    /** @param verticalAlignment 0 bottom, 1 center, 2 top */
    public void setVerticalAlignment(int verticalAlignment)
    {
      this.verticalAlignment = verticalAlignment;
    }

    /** @return the lining bits: 1 underline, 2 overline */
    public int getLining()
    {
      return lining;
    }

    /** @param on {@code true} to underline */
    public void setUnderlined(boolean on)
    {
      // Only bit 1 changes: lining 3 with setUnderlined(false) becomes 2, and the overline stays.
      lining = on ? (lining | 1) : (lining & ~1);
    }

    /** @param on {@code true} to overline */
    public void setOverlined(boolean on)
    {
      lining = on ? (lining | 2) : (lining & ~2);
    }

    /** @return the factor of the character spacing (tracking), 1 by default */
    public double getCharSpacing()
    {
      return charSpacing;
    }

    /** @param charSpacing the new factor of the character spacing */
    public void setCharSpacing(double charSpacing)
    {
      this.charSpacing = charSpacing;
    }

    /** @return the width factor, 1 by default */
    public double getAspectRatio()
    {
      return aspectRatio;
    }

    /** @param aspectRatio the new width factor */
    public void setAspectRatio(double aspectRatio)
    {
      this.aspectRatio = aspectRatio;
    }
  }
}
