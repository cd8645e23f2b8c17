package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * A text style (STYLE table entry): the fonts and the shaping of text.
 */
public class DxfSTYLE extends DxfFlaggedTable
{
  /** The name of the main AutoCAD class connected with STYLE. */
  public static final String AUTOCAD_CLASS_NAME = "AcDbTextStyleTableRecord";

  /** Flag value for text written top to bottom. */
  public static final short STYLE_VERTICAL = 0x0004;

  // instance variables --------------------[ group code ]--------------------
  private String fontName = "txt";              // 3
  /** Null if there is no big font. */
  private String bigFontName;                   // 4
  private double fixedHeight;                   // 40, 0 if not fixed
  private double widthFactor = 1;               // 41
  /** In degrees, as in the file. */
  private double obliqueAngle;                  // 50
  private short  generationFlags;               // 71: 2 backward, 4 upside down
  private double lastHeight = 0.2;              // 42

  /**
   * Creates a style with the font txt.
   * @param name the name of the style
   */
  public DxfSTYLE(String name)
  {
    // The other fields keep their defaults: width factor 1, last height 0.2, no fixed height, no
    // big font.
    super(name);
  }

  /**
   * Copies a style.
   * @param original the style to copy
   */
  protected DxfSTYLE(DxfSTYLE original)
  {
    super(original);
    fontName = original.fontName;
    bigFontName = original.bigFontName;
    fixedHeight = original.fixedHeight;
    widthFactor = original.widthFactor;
    obliqueAngle = original.obliqueAngle;
    generationFlags = original.generationFlags;
    lastHeight = original.lastHeight;
  }

  /**
   * Dummy constructor for use in DxfFile.
   */
  DxfSTYLE() { }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 3:
        // The font name is kept as read. Only getCanonicalFontName adds .shx.
        fontName = value;
        return true;
      case 4:
        // An empty big font name becomes null, so a null test alone tells whether there is a big
        // font.
        bigFontName = (value.length() > 0) ? value : null;
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 40:
        fixedHeight = value;
        return true;
      case 41:
        widthFactor = value;
        return true;
      case 42:
        lastHeight = value;
        return true;
      case 50:
        obliqueAngle = value;
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    // Group 71 holds the generation flags. Group 70, the style flags, goes on to DxfFlaggedTable.
    if (groupCode == 71)
    {
      generationFlags = value;
      return true;
    }
    return super.setGroup(groupCode, value, dxfFile);
  }

  /**
   * @return {@code true} if text of this style is written top to bottom
   */
  public boolean isVertical()
  {
    // Vertical is taken from the group 70 flags, not from the generation flags of group 71.
    return (flags & STYLE_VERTICAL) != 0;
  }

  /**
   * @return the font file name, with the extension .shx added to a name without extension
   */
  public String getCanonicalFontName()
  {
    // Any dot counts as an extension: "txt" becomes "txt.shx", while "romans.shx" and "x.ttf" stay
    // as they are.
    return (fontName.indexOf('.') < 0) ? fontName + ".shx" : fontName;
  }

  /**
   * @return the big font file name, or {@code null} if there is none
   */
  public String getBigFontName()
  {
    return bigFontName;
  }

  @Override
  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // The preamble writes the common groups and the flags. The style's own groups follow, and the
    // extended data comes last.
    writePreamble(out, dxfFile);
    out.write(40, fixedHeight);
    out.write(41, widthFactor);
    out.write(50, obliqueAngle);
    out.write(71, generationFlags);
    out.write(42, lastHeight);
    out.write(3, fontName);
    out.write(4, bigFontName);
    writeEED(out, dxfFile);
  }

  int getTablesTypeConstant()
  {
    return 3;
  }

  public DxfHandledObject getClone()
  {
    return new DxfSTYLE(this);
  }
}
