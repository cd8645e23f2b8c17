package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.dxf.fonts.BigFontWrapper;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.DxfFontFinder;
import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.i18n.I18n;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;
import de.torrino.util.debug.Debug;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;

/**
 * A DXF Multi text data entity
 *
 */
public class DxfMTEXT extends DxfEntity implements ComplexTextEntity
{
  public static final String ENTITY_TYPE = "MTEXT";
  public static final String AUTOCAD_CLASS_NAME = "AcDbMText";

  public static final int ATTACH_TOP_LEFT = 1;
  public static final int ATTACH_TOP_CENTER = 2;
  public static final int ATTACH_TOP_RIGHT = 3;
  public static final int ATTACH_MIDDLE_LEFT = 4;
  public static final int ATTACH_MIDDLE_CENTER = 5;
  public static final int ATTACH_MIDDLE_RIGHT = 6;
  public static final int ATTACH_BOTTOM_LEFT = 7;
  public static final int ATTACH_BOTTOM_CENTER = 8;
  public static final int ATTACH_BOTTOM_RIGHT = 9;

  public static final int DRAWING_DIRECTION_LEFT_TO_RIGHT = 1;
  public static final int DRAWING_DIRECTION_TOP_TO_BOTTOM = 3;
  public static final int DRAWING_DIRECTION_BY_STYLE = 5;

  public static final int LINE_SPACING_LEAST = 1;
  public static final int LINE_SPACING_EXACT = 2;

  // instance variables --------------------[ group code ]--------------------
  private Point3D          insertionPoint;        // 10
  private double           nominalHeight;         // 40
  private double           referenceRectangleWidth;// 41
  private short            attachmentPosition;    // 71
  private short            drawingDirection = DRAWING_DIRECTION_LEFT_TO_RIGHT;
                                                  // 72
  private String           text;                  // 1, multiple groups 3, in-line with \P
  private String           styleName = DxfFile.STANDARD;// 7
  /**
   * Null until groups 11/21/31 are read; finishRead fills it from rotationAngle.
   */
  private Vector3D         xAxisDirection = null; // 11
  /**
   * In radians.
   */
  private double           rotationAngle;         // 50
  private double           horizontalTextSize;    // 42
  private double           verticalTextSize;      // 43
  private short            lineSpacing = LINE_SPACING_LEAST;
                                                  // 73
  private double           lineSpacingFactor = 1; // 44

  /**
   * The standard constructor
   */
  public DxfMTEXT()
  {
    insertionPoint = new Point3D();
  }

  /**
   * The copy constructor
   * @param src the MTEXT to copy
   */
  public DxfMTEXT(final DxfMTEXT src)
  {
    super(src);
    // The point and vector are copied so the clone can be changed on its own. The text and style
    // name are immutable Strings and are shared.
    insertionPoint = new Point3D(src.insertionPoint);
    nominalHeight = src.nominalHeight;
    referenceRectangleWidth = src.referenceRectangleWidth;
    attachmentPosition = src.attachmentPosition;
    drawingDirection = src.drawingDirection;
    text = src.text;
    styleName = src.styleName;
    xAxisDirection = (src.xAxisDirection != null) ? new Vector3D(src.xAxisDirection) : null;
    rotationAngle = src.rotationAngle;
    horizontalTextSize = src.horizontalTextSize;
    verticalTextSize = src.verticalTextSize;
    lineSpacing = src.lineSpacing;
    lineSpacingFactor = src.lineSpacingFactor;
  }

  /**
   * Assigns a value from a dxf file.
   * @param groupCode the group code
   * @param value the value
   * @param file the dxf file
   */
  public boolean setGroup(final short groupCode, final double value,
                          final DxfFile file)
  {
    switch(groupCode)
    {
      case 10:
      case 20:
      case 30:  // X,Y,Z coordinates
        // Integer division maps 10, 20, 30 (and 11, 21, 31 below) to coordinate index 1, 2, 3.
        setCoord(insertionPoint, groupCode / 10, value);
        return true;
      case 11:
      case 21:
      case 31:  // XAxis Direction 
        // Created on the first of 11, 21 or 31, so a null after reading tells finishRead that no
        // direction was given.
        if (xAxisDirection == null)
          xAxisDirection = new Vector3D();
        setCoord(xAxisDirection, groupCode / 10, value);
        return true;
      case 40:
        nominalHeight = value;
        return true;
      case 41:
        referenceRectangleWidth = value;
        return true;
      case 42:
        horizontalTextSize = value;
        return true;
      case 43:
        verticalTextSize = value;
        return true;
      case 44:
        lineSpacingFactor = value;
        return true;
      case 50:
        // Stored in radians; collectProperties converts it back to degrees.
        rotationAngle = Math.toRadians(value);
        return true;
      default:
        return super.setGroup(groupCode, value, file);
    }
  }

  /**
   * Assigns a short value from a dxf file.
   * @param groupCode the group code
   * @param value the value
   * @param file the file
   */
  public boolean setGroup(final short groupCode, final short value,
                          final DxfFile file)
  {
    switch(groupCode)
    {
      case 71:
        attachmentPosition = value;
        return true;
      case 72:
        drawingDirection = value;
        return true;
      case 73:
        lineSpacing = value;
        return true;
      default:
        return super.setGroup(groupCode, value, file);
    }
  }

  /**
   * Assigns a string value from a dxf file.
   * @param groupCode the group code
   * @param value the value
   * @param file the dxf file
   */
  public boolean setGroup(final short groupCode, final String value,
                          final DxfFile file)
  {
    switch(groupCode)
    {
      case 1:
      case 3: // multiple entries!
        // Groups 1 and 3 are joined in file order. This matches write, which emits 250-character 3
        // groups before the final 1 group.
        if (text != null)
          text += value;
        else
          text = value;
        return true;
      case 7:
        styleName = value;
        return true;
      default:
        return super.setGroup(groupCode, value, file);
    }
  }

  /**
   * Converts this entity into a dxf entity proof for all AutoCAD versions
   * >= R14.
   * @param converter the common object that performs the conversion
   * @param file the dxf file
   */
  public void convert(final Dxf14Converter converter, final DxfFile file, final AbstractCollection list)
  {
    converter.convert(this, file, list);
  }

  /**
   * @return the insertionPoint
   */
  public Point3D getInsertionPoint()
  {
    // The live field is returned, so changes to it change this entity.
    return insertionPoint;
  }

  /**
   * @param insertionPoint the insertionPoint to set
   */
  public void setInsertionPoint(final Point3D insertionPoint)
  {
    this.insertionPoint = new Point3D(insertionPoint);
  }

  /**
   * @return the nominalHeight
   */
  public double getNominalHeight()
  {
    return nominalHeight;
  }

  /**
   * @param nominalHeight the nominalHeight to set
   */
  public void setNominalHeight(double nominalHeight)
  {
    this.nominalHeight = nominalHeight;
  }

  /**
   * @return the referenceRectangleWidth
   */
  public double getReferenceRectangleWidth()
  {
    return referenceRectangleWidth;
  }

  /**
   * @param referenceRectangleWidth the referenceRectangleWidth to set
   */
  public void setReferenceRectangleWidth(double referenceRectangleWidth)
  {
    this.referenceRectangleWidth = referenceRectangleWidth;
  }

  /**
   * @return the attachmentPosition
   */
  public short getAttachmentPosition()
  {
    return attachmentPosition;
  }

  /**
   * @param attachmentPosition the attachmentPosition to set
   */
  public void setAttachmentPosition(short attachmentPosition)
  {
    this.attachmentPosition = attachmentPosition;
  }

  /**
   * @return the drawingDirection
   */
  public short getDrawingDirection()
  {
    return drawingDirection;
  }

  /**
   * @param drawingDirection the drawingDirection to set
   */
  public void setDrawingDirection(short drawingDirection)
  {
    this.drawingDirection = drawingDirection;
  }

  /**
   * @return the text
   */
  public String getText()
  {
    return text;
  }

  /**
   * @param text the text to set
   */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * @return the styleName
   */
  public String getStyleName()
  {
    return styleName;
  }

  /**
   * @param styleName the styleName to set
   */
  public void setStyleName(String styleName)
  {
    this.styleName = styleName;
  }

  /**
   * @return the xAxisDirection
   */
  public Vector3D getXAxisDirection()
  {
    return xAxisDirection;
  }

  /**
   * @param xAxisDirection the xAxisDirection to set
   */
  public void setXAxisDirection(Vector3D xAxisDirection)
  {
    // Stored as given, not copied as setInsertionPoint does.
    this.xAxisDirection = xAxisDirection;
  }

  /**
   * @return the rotationAngle
   */
  public double getRotationAngle()
  {
    return rotationAngle;
  }

  /**
   * @return the horizontalTextSize
   */
  public double getHorizontalTextSize()
  {
    return horizontalTextSize;
  }

  /**
   * @return the verticalTextSize
   */
  public double getVerticalTextSize()
  {
    return verticalTextSize;
  }

  /**
   * Sets the horizontal and vertical text sizes. Setting a text size to 0
   * indicates that no text size was given.
   * @param horizontalTextSize the horizontalTextSize to set
   * @param verticalTextSize the verticalTextSize to set
   */
  public void setTextSize(double horizontalTextSize, double verticalTextSize)
  {
    this.horizontalTextSize = horizontalTextSize;
    this.verticalTextSize = verticalTextSize;
  }

  /**
   * @return the lineSpacing
   */
  public short getLineSpacing()
  {
    return lineSpacing;
  }

  /**
   * @param lineSpacing the lineSpacing to set
   */
  public void setLineSpacing(short lineSpacing)
  {
    this.lineSpacing = lineSpacing;
  }

  /**
   * @return the lineSpacingFactor
   */
  public double getLineSpacingFactor()
  {
    return lineSpacingFactor;
  }

  /**
   * @param lineSpacingFactor the lineSpacingFactor to set
   */
  public void setLineSpacingFactor(double lineSpacingFactor)
  {
    this.lineSpacingFactor = lineSpacingFactor;
  }

  /**
   * @return AcDbMText
   */
  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  /**
   * @return the number of write points, or 0 for files older than R13
   */
  public int prepareWrite(DxfFile dxf)
  {
    // dont't write MTEXTs to <R13
    if (dxf.isR13orNewer())
      return 5 + super.prepareWrite(dxf);

    // The 5 added for R13 and newer matches addWritePoints(5) in write. Older files get 0 because
    // write emits nothing for them.
    return 0;
  }

  /**
   * Writes the text to the file.
   * @param out the destination. The caller has to make sure, that she uses
   *            always the same file
   * @param dxf the source
   * @throws DxfException when an error occurs
   */
  public void write(ExtendedDxfWriter out, DxfFile dxf)
    throws DxfException
  {
    if (dxf.isR13orNewer())
    {
      writePreamble(out, dxf, true);
  
      // write insertion point
      out.write(10, getInsertionPoint());
      // write initial text height
      out.write(40, getNominalHeight());
      // write reference rectangle width
      out.write(41, getReferenceRectangleWidth());
      // write 71
      out.write(71, getAttachmentPosition());
      out.write(72, getDrawingDirection());
      // text
      String t = getText();
      // A 600-character text is written as two 3 groups of 250 and a 1 group of 100.
      while (t.length() > 250)
      {
        // limit text fragments to 250 characters
        out.write(3, t.substring(0, 250));
        t = t.substring(250);
      }
      out.write(1, t);
      // write style name
      out.write(7, styleName, DxfFile.STANDARD);
      // write values 210, 220, 230
      out.write(210, getUpwardDirection());
      // write 11, 21, 31 (XAxis direction)
      out.write(11, getXAxisDirection());
      // write 42 and 43
      out.write(42, getHorizontalTextSize(), 0.0);
      out.write(43, getVerticalTextSize(), 0.0);
      // write rotation
      out.writeAngle(50, getRotationAngle());
      // write spacing
      out.write(73, getLineSpacing(), LINE_SPACING_LEAST);
      // write spacing factor
      out.write(44, getLineSpacingFactor(), 1.0);
      // write EEDs
      writeEED(out, dxf);

      // register write points...
      out.addWritePoints(5);
    }
    else
    {
      // This is only logged; no exception is thrown and nothing is written.
      Debug.error("Cannot write MTEXT to pre-R13 file!");
    }
  }

  /**
   * Clones this fast and hard.
   * @return (DxfHandledObject)new DxfMTEXT(this)
   */
  public DxfHandledObject getClone()
  {
    return new DxfMTEXT(this);
  }

  /**
   * Recalculates the minimal and maximal values of this text.
   * @param minMax the bounding object
   * @param trafo an additional transformation
   */
  public void addBounds(Bounds minMax,
                        Transformation3D trafo,
                        DxfFile dxf)
  {
    // get all proto texts
    ProtoText[] data = getProtoTextChunks(dxf,null);
    if (data==null)
      return;
    // we might have to take care for the insertion point and an invariant
    Transformation3D noInvariance = trafo.mult(getInsertionTransformation(data));
    // process them all
    for (int i=0; i<data.length; ++i)
    {
      BoundingBox bb = data[i].getBoundingBox();
      Point3D min = bb.getMinimalCorner();
      Point3D max = bb.getMaximalCorner();
      if (min != null)
      {
        // All four corners of the box are transformed, because a rotation can move any of them to
        // an extreme. The two mixed corners get z 0.
        minMax.add(noInvariance.mult(min));
        minMax.add(noInvariance.mult(max));
        minMax.add(noInvariance.mult(new Point3D(min.x, max.y, 0)));
        minMax.add(noInvariance.mult(new Point3D(max.x, min.y, 0)));
      }
    }
  }

  /**
   * Adds all additional property info objects to the collection.
   * @param dxf the dxf file we're coming from
   * @param c the collection to add to
   */
  public void collectProperties(final DxfFile dxf, final Collection c)
  {
    super.collectProperties(dxf, c);
    // add EntityPropertyInfo items
    c.add(EntityPropertyInfo.get("infMTEXTtext", text, new int[]{1,3}));
    c.add(EntityPropertyInfo.get("infMTEXTstyle", styleName, 7));

    c.add(EntityPropertyInfo.get("infMTEXTinsertPoint", insertionPoint, 10));
    c.add(EntityPropertyInfo.get("infMTEXTxAxisDir", xAxisDirection, 11));
    c.add(EntityPropertyInfo.get("infMTEXTinitHeight", nominalHeight, 40));
    c.add(EntityPropertyInfo.get("infMTEXTrefWidth", referenceRectangleWidth, 41));

    String str;
    switch(attachmentPosition)
    {
      case ATTACH_TOP_LEFT:
        str = "valATTACH_TOP_LEFT"; break;
      case ATTACH_TOP_CENTER:
        str = "valATTACH_TOP_CENTER"; break;
      case ATTACH_TOP_RIGHT:
        str = "valATTACH_TOP_RIGHT"; break;
      case ATTACH_MIDDLE_LEFT:
        str = "valATTACH_MIDDLE_LEFT"; break;
      case ATTACH_MIDDLE_CENTER:
        str = "valATTACH_MIDDLE_CENTER"; break;
      case ATTACH_MIDDLE_RIGHT:
        str = "valATTACH_MIDDLE_RIGHT"; break;
      case ATTACH_BOTTOM_LEFT:
        str = "valATTACH_BOTTOM_LEFT"; break;
      case ATTACH_BOTTOM_CENTER:
        str = "valATTACH_BOTTOM_CENTER"; break;
      case ATTACH_BOTTOM_RIGHT:
        str = "valATTACH_BOTTOM_RIGHT"; break;
      default:
        str = "valUNKNOWN"; break;
    }
    c.add(EntityPropertyInfo.get("infMTEXTattach", I18n.getString(str), 71));

    switch(drawingDirection)
    {
      case DRAWING_DIRECTION_LEFT_TO_RIGHT:
        str = "valDRAW_DIR_LEFT_TO_RIGHT"; break;
      case DRAWING_DIRECTION_TOP_TO_BOTTOM:
        str = "valDRAW_DIR_TOP_TO_BOTTOM"; break;
      case DRAWING_DIRECTION_BY_STYLE:
        str = "valDRAW_DIR_BY_STYLE"; break;
      default:
        str = "valUNKNOWN"; break;
    }
    c.add(EntityPropertyInfo.get("infMTEXTdrawDir", I18n.getString(str), 72));

    // Zero means the size was not given (see setTextSize), so it is not listed.
    if (horizontalTextSize != 0.0)
      c.add(EntityPropertyInfo.get("infMTEXThorSize", horizontalTextSize, 42));
    if (verticalTextSize != 0.0)
      c.add(EntityPropertyInfo.get("infMTEXTverSize", verticalTextSize, 43));

    c.add(EntityPropertyInfo.get("infMTEXTrotation", Math.toDegrees(rotationAngle), 50));

    switch(lineSpacing)
    {
      case LINE_SPACING_LEAST:
        str = "valSPACING_LEAST"; break;
      case LINE_SPACING_EXACT:
        str = "valSPACING_EXACT"; break;
      default:
        str = "valUNKNOWN"; break;
    }
    c.add(EntityPropertyInfo.get("infMTEXTspacing", I18n.getString(str), 73));
    c.add(EntityPropertyInfo.get("infMTEXTspacingFactor", lineSpacingFactor, 44));
  }

  /**
   * Gets all proto text objects representing the given text.
   * @param dxf the dxf file that holds the actual fonts, maybe...
   * @param listener to listen to the font loading
   * @return an array with all necessary proto text objects.
   */
  public ProtoText[] getProtoTextChunks(final DxfFile dxf,
                                        final DxfFontLoadListener listener)
  {
    // initialize traits
    DxfFont textFont, bigFont = null;
    // A missing style falls back to STANDARD.
    DxfSTYLE style = dxf.getStyle(styleName);
    if (style == null)
      style = dxf.getStyle(DxfFile.STANDARD);
    // Without txt.shx no chunks can be built and null is returned, so addBounds then adds nothing.
    DxfFont lastResort = DxfFontFinder.getFont(dxf.getSettings(), "txt.shx", false);
    if (lastResort==null)
      return null;
    // check if we are vertical writing
    boolean vertical;
    switch(getDrawingDirection())
    {
      case DxfMTEXT.DRAWING_DIRECTION_LEFT_TO_RIGHT:
        vertical = false;break;
      case DxfMTEXT.DRAWING_DIRECTION_TOP_TO_BOTTOM:
        vertical = true;break;
      case DxfMTEXT.DRAWING_DIRECTION_BY_STYLE:
        vertical = style.isVertical(); break;
      default:
        vertical = false; break;
    }
    // get font for this style
    String fontName = style.getCanonicalFontName();
    // With a listener, a font that cannot be found is left null instead of being replaced by
    // txt.shx.
    textFont = DxfFontFinder.getFont(dxf.getSettings(), fontName, dxf.getFilename(), listener);
    if (textFont == null && listener == null)
      textFont = lastResort;

    // check if we use a big font
    String bigFontName = style.getBigFontName();
    if (bigFontName != null)
    {
      bigFont = DxfFontFinder.getFont(dxf.getSettings(), bigFontName, dxf.getFilename(), null);
      // The big font is wrapped around the text font only when it was found and is a different
      // object.
      if (bigFont != textFont && bigFont != null)
        textFont = new BigFontWrapper(textFont, bigFont);
    }

    // initialize paragraph data
    List retval = new LinkedList();
    Stack traitStack = new Stack();
    // put one on the stack
    ProtoText.Traits current = new ProtoText.Traits(textFont, getNominalHeight(), getColor());
    current.setVertical(vertical);
    traitStack.push(current);

    // parse the text and create the proto objects
    StringBuffer currentText = new StringBuffer();
    boolean escaped = false;
    StringCharacterIterator it = new StringCharacterIterator(getText());
    for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next())
    {
      // we distinguish between two modes: escaped and normal.
      if (escaped)
      {
        escaped = false;
        switch(ch)
        {
          case '\\':case '{':case '}': // escaped copy
            currentText.append(ch);
            break;
          case 'A': // alignment following
          {
            // Only the listed digits are taken as argument. An empty or non-numeric result makes
            // parseInt throw NumberFormatException, which is not caught here; the same holds for
            // the parse calls of \C, \H, \T and \W.
            String arg = readArgument(it, "0123456789");
            int align = Integer.parseInt(arg);
            if (align != current.getVerticalAlignment())
            {
              // Buffered text is flushed before the change so it forms its own chunk ahead of the
              // new traits. An unchanged value does not split the text; the same pattern holds for
              // every trait below.
              addToSublist(retval, current, currentText, false);
              current.setVerticalAlignment(align);
            }
            break;
          }
          case 'C': // color follows
          {
            String colorStr = readArgument(it, "0123456789");
            short colorNo = Short.parseShort(colorStr);
            // BYLAYER or BYBLOCK (256 and above) are ignored
            if(colorNo < COLOR_BYLAYER)
            {
              if (colorNo != current.getColorIndex())
              {
                addToSublist(retval, current, currentText, false);
                current.setColorIndex(colorNo);
              }
            }
            break;
          }
          case 'F':case 'f': // font file follows
          {
            String newFont = readArgument(it);
            DxfFont newTextFont = null;
            // An empty argument, as in "\F;", goes back to the style's font, or to txt.shx where
            // that was not found.
            if (newFont.length()==0) // no argument means back to standard
              newTextFont = (textFont != null) ? textFont : lastResort;
            else
            {
              // An unknown font falls back to txt.shx rather than leaving a null font.
              newTextFont = DxfFontFinder.getFont(dxf.getSettings(), newFont, dxf.getFilename(), listener);
              if (newTextFont == null)
                newTextFont = lastResort;
            }
            if (!newTextFont.equals(current.getFont()))
            {
              addToSublist(retval, current, currentText, false);
              current.setFont(newTextFont);
            }
            break;
          }
          case 'H': // height follows
          { // heights may be multiplied with the current height
            // A value with a trailing 'x' scales the current size: "2x" with size 0.5 gives 1.0. A
            // plain number replaces the size.
            String h = readArgument(it);
            boolean relative = false;
            if (h.endsWith("x"))
            {
              h = h.substring(0, h.length()-1);
              relative = true;
            }
            double newHeight = Double.parseDouble(h);
            if (relative)
              newHeight *= current.getSize();
            if (newHeight != current.getSize())
            {
              addToSublist(retval, current, currentText, false);
              current.setSize(newHeight);
            }
            break;
          }
          case 'L': // underline on
          {
            // Bit 1 of getLining is underline, bit 2 is overline.
            if ((current.getLining() & 1) == 0)
            {
              addToSublist(retval, current, currentText, false);
              current.setUnderlined(true);
            }
            break;
          }
          case 'l': // underline off
          {
            if ((current.getLining() & 1) != 0)
            {
              addToSublist(retval, current, currentText, false);
              current.setUnderlined(false);
            }
            break;
          }
          case 'O': // overline on
          {
            if ((current.getLining() & 2) == 0)
            {
              addToSublist(retval, current, currentText, false);
              current.setOverlined(true);
            }
            break;
          }
          case 'o': // overline off
          {
            if ((current.getLining() & 2) != 0)
            {
              addToSublist(retval, current, currentText, false);
              current.setOverlined(false);
            }
            break;
          }
          case 'P': // paragraph
          {
            // this ends the paragraph
            addToSublist(retval, current, currentText, true);
            break;
          }
          case 'S': // stacked text
          {
            // there is no support for stackables, so just show an 'S'
            currentText.append('S');
            break;
          }
          case 'T': // char spacing follows
          {
            String spaceStr = readArgument(it);
            double newCharSpacing = Double.parseDouble(spaceStr);
            if (newCharSpacing != current.getCharSpacing())
            {
              addToSublist(retval, current, currentText, false);
              current.setCharSpacing(newCharSpacing);
            }
            break;
          }
          case 'U': // unicode!
          {
            // Reads four hex digits after an optional '+': "\U+0041" appends 'A'.
            char unicode = getUnicodeChar(it);
            currentText.append(unicode);
            break;
          }
          case 'W': // width follows
          {
            // "0.5x" with aspect ratio 2 gives 1; a plain number replaces the ratio.
            String w = readArgument(it);
            boolean relative = false;
            if (w.endsWith("x"))
            {
              w = w.substring(0, w.length()-1);
              relative = true;
            }
            double newWidth = Double.parseDouble(w);
            if (relative)
              newWidth *= current.getAspectRatio();
            if (newWidth != current.getAspectRatio())
            {
              addToSublist(retval, current, currentText, false);
              current.setAspectRatio(newWidth);
            }
            break;
          }
          case '~': // non-breaking space
          {
            currentText.append('\u00a0');
            break;
          }
          default:
             // ignore all others
             break;
        }
      }
      else // get in escape mode?
      { // handle escape sequence - but only relevant ones - the others vanish ;-)
        // Handles the %% codes. %%d, %%p and %%c become degree, plus-minus and diameter signs, %%%
        // becomes a percent sign, and %% followed by digits becomes a code-page character.
        if (ch == '%')
        { // this is special: since we have no means to reread a character from the iterator itself...
          if (it.next() == '%')
          {
           char nxt = it.next();
           switch (nxt)
           {
            case 'd':case 'D':
              currentText.append('\u00b0'); // degrees
              break;
            case 'p':case 'P':
              currentText.append('\u00b1'); // plus minus
              break;
            case 'c':case 'C':
              currentText.append('\u00f8'); // diameter
              break;
            case '%':
              currentText.append('%');
              break;
            default:
              if ((nxt >= '0') && (nxt <= '9'))
              { // up to three digits
                // One digit is already read, and the decrement runs only after the digit test, so
                // at most three digits are taken: "%%1234" yields 123 and the '4' is read again as
                // plain text.
                int count = 3;
                char nr = (char)(nxt - '0');
                nxt = it.next();
                while ((nxt >= '0') && (nxt <= '9') && (--count >0))
                {
                  nr = (char)(10 * nr + (nxt - '0'));
                  nxt = it.next();
                }
                // The number is cast to byte, so only its low 8 bits are kept; 300 becomes 44.
                currentText.append(Unicode.byteToChar((byte)nr, dxf.getCodePage().getMapper()));
              }
              // Steps back so the main loop re-reads the first character that was not part of the
              // code. The named codes above break out without this because their character is used
              // up.
              it.previous();
           }
          }
          else {
            // A lone '%' is kept, and the character after it is read again by the main loop. This
            // also holds when that read hit the end of the text.
            currentText.append('%');
            it.previous(); // go back one character
          }
          // Skips the switch below, since the '%' and any code characters are already handled.
          continue;
        }
        switch (ch)
        {
          case '\\':
            escaped = true; break;
          case '{':
            // The stack keeps a saved copy while current goes on being changed in place. The
            // matching '}' makes that copy current again.
            traitStack.push(new ProtoText.Traits(current)); break;
          case '}':
            // The bottom entry is never popped, so an unmatched '}' is kept as literal text.
            if (traitStack.size() > 1) // do NOT pop if we're already on the bottom
            { // tack up what the previous text got...
              addToSublist(retval, current, currentText, false);
              current = (ProtoText.Traits)traitStack.pop();
            }
            else
              currentText.append(ch);
            break;
          default:
            currentText.append(ch);
        }
      }
    }
    // finally tack on the last snippet
    addToSublist(retval, current, currentText, false);

    // now split them into rectangle-size lines and align them!!!
    // First split into sublists for each line... later we split them if we have
    // a reference rectangle width

    // building list of SubTextLines, which keep track of their height
    double lineWidth = 0;
    List subLines = new LinkedList();
    SubTextLine currentLine = new SubTextLine();
    subLines.add(currentLine);


    ListIterator texts = retval.listIterator();
    while (texts.hasNext())
    {
      ProtoText nxt = (ProtoText) texts.next();
      // A reference width of zero or less turns wrapping off. Otherwise chunks are broken until
      // the rest fits into the room left on the line.
      while ((nxt != null) && (this.referenceRectangleWidth > 0) && ((lineWidth+nxt.getHorizontalAdvance()) > this.referenceRectangleWidth))
      { // split it and
        ProtoText[] splitted = nxt.breakLine(this.referenceRectangleWidth - lineWidth);
        // breakLine found no place to break. Either the chunk goes whole onto an empty line, which
        // ends the loop, or its remainder in splitted[1] is tried again on a fresh line.
        if (splitted[0] == null) // failed... cannot break - so at least put a whole word on the line
        {
          if (lineWidth == 0) // first word does not fit... put it on the line anyway
          {
            currentLine.add(nxt);
            nxt = null;
          }
          else // we already have something
          {
            // generate new line and let it be there
            nxt = splitted[1];
            lineWidth = 0;
          }
        }
        else
        {
          currentLine.add(splitted[0]);
          nxt = splitted[1];
          lineWidth = 0;
        }
        // create new SubTextLine, independent from whether it is used or not
        currentLine = new SubTextLine();
        subLines.add(currentLine);
      }
      if (nxt != null)
      { // add to current line
        lineWidth += nxt.getHorizontalAdvance();
        // check for newline and add text - create list if needed
        if (nxt.hasLineBreak())
        {
          lineWidth = 0;
          // A paragraph break with no text still starts a new line, so "\P\P" leaves an empty
          // line; an empty chunk is added only to an empty line, to give it its height.
          if (nxt.getText().length() > 0 || currentLine.getSubTexts().isEmpty())
            currentLine.add(nxt);
          currentLine = new SubTextLine();
          subLines.add(currentLine);
        }
        else // no line break
          currentLine.add(nxt);
      }
    }

    // internal list not needed anymore...
    retval.clear();

    // now we have the sublists for all lines - align them
    double currentVerticalAdvance = 0;
    BoundingBox all = new BoundingBox();
    SubTextLine last = null;
    Iterator it2 = subLines.iterator();
    while(it2.hasNext())
    {
      SubTextLine nxt = (SubTextLine)it2.next();
      // The first line keeps baseline 0. Each further line moves down by the spacing of the line
      // being placed, so y becomes more negative.
      if (last != null)
      {
        // With "at least" spacing, when the previous descent plus the next ascent exceeds the
        // next line's vertical advance, 1.2 times that sum is used instead. Ascent 1, descent 0.3
        // and advance 1.2 give 1.56 at factor 1. Exact spacing always uses the advance.
        if ((lineSpacing == LINE_SPACING_LEAST) &&
           (((last.getMaxDescent()+nxt.getMaxAscent()) > nxt.getMaxVerticalAdvance())))
          currentVerticalAdvance -= 1.2*(nxt.getMaxAscent()+last.getMaxDescent())*this.lineSpacingFactor;
        else
          currentVerticalAdvance -= nxt.getMaxVerticalAdvance() * this.lineSpacingFactor;
      }
      all.add(nxt.setPosition(0.0, currentVerticalAdvance));
      last = nxt;
    }
    // all ProtoTexts have their position matching within the sublist and are aligned
    // to the left.

    if (all.isValid()) // won't work for totally, well, empty stuff!
    {
      // now take into account the alignment
      double totalWidth = all.getMaximalCorner().x - all.getMinimalCorner().x;
      double xShift, yShift;
      if ((attachmentPosition >= ATTACH_TOP_LEFT) && (attachmentPosition <= ATTACH_BOTTOM_RIGHT))
      {
        // xAdjust is 0, 1, 2 for left, center, right, and (attachmentPosition-1)/3 is 0, 1, 2 for
        // top, middle, bottom. For ATTACH_MIDDLE_RIGHT (6) they are 2 and 1.
        int xAdjust = (attachmentPosition - 1) % 3;
        xShift = - xAdjust * totalWidth/2;
        switch ((attachmentPosition-1) / 3)
        {
          case 0: yShift = - all.getMaximalCorner().y; break;
          case 1: yShift = - all.getSphereCenter().y; break;
          case 2: yShift = - all.getMinimalCorner().y; break;
          default: yShift = 0;
        }
        Iterator it3 = subLines.iterator();
        while(it3.hasNext())
        {
          SubTextLine nxt = (SubTextLine)it3.next();
          // Each line is shifted by its own width. For right attachment, xShift2 = -totalWidth +
          // (totalWidth - w) = -w, so every line ends at x 0; for center it is -w/2.
          double xShift2 = xShift + xAdjust*(totalWidth - nxt.getWidth())/2;
          Collection subs = nxt.getSubTexts();
          Iterator it4 = subs.iterator();
          while (it4.hasNext())
            ((ProtoText)it4.next()).translate(xShift2, yShift);
          retval.addAll(subs);
        }
      }
      else // no defined attachment...
      {
        // For attachment values outside 1 to 9, the lines keep their left-aligned positions with
        // the first baseline at 0.
        Iterator it3 = subLines.iterator();
        while(it3.hasNext())
        {
          SubTextLine nxt = (SubTextLine)it3.next();
          retval.addAll(nxt.getSubTexts());
        }
      }
    }

    // finally:
    return (ProtoText[])retval.toArray(new ProtoText[retval.size()]);
  }

  /**
   * Add the text buffer to the list adding a new ProtoText to it.
   * If the escaped text is empty, it is not added.
   * @param list the list
   * @param traits the traits
   * @param escapedText the text
   * @param lineBreak indicates if there is a linebreak behind this text
   */
  private static void addToSublist(final List list, final ProtoText.Traits traits, final StringBuffer escapedText, boolean lineBreak)
  {
    // A line break is recorded even with an empty buffer so that empty paragraphs survive.
    // Clearing the buffer lets the caller keep reusing it.
    if ((escapedText.length()>0) || lineBreak)
    {
      list.add(new ProtoText(escapedText.toString(), traits, lineBreak));
      escapedText.setLength(0);
    }
  }

  /**
   * Reads a UTF-16 character from the current position.
   * @param it the iterator
   * @return the read character
   */
  static char getUnicodeChar(StringCharacterIterator it)
  {
    // Exactly four characters are consumed after the optional '+', even when they are not hex
    // digits. A bad or truncated sequence, where DONE characters get appended, yields '?'.
    StringBuffer buf = new StringBuffer(4);
    char ch = it.next();
    if (ch == '+') // skip the plus sign
      buf.append(it.next());
    else // should be hex number
      buf.append(ch);
    buf.append(it.next());
    buf.append(it.next());
    buf.append(it.next());
    try {
      return (char)Integer.parseInt(buf.toString(), 16);
    } catch (NumberFormatException ex) {
      return '?';
    }
  }

  /**
   * Reads an argument up to a terminating ';', a backslash or the end of
   * the text. A terminating ';' is consumed.
   * @param it the iterator to set
   */
  private static String readArgument(StringCharacterIterator it)
  {
    return readArgument(it, null);
  }

  /**
   * Reads an argument up to a terminating ';', a backslash or the end of
   * the text. A terminating ';' is consumed.
   * @param it the iterator to set
   * @param allowed a string of allowed characters within the loop, or null.
   *        If an non-allowed character is found, we return.
   */
  private static String readArgument(StringCharacterIterator it, String allowed)
  {
    StringBuffer buf = new StringBuffer();
    char ch;
    // Stops at ';' (consumed), at the end of the text, at a backslash, or at a character not in
    // allowed. The last two are stepped back so the main loop reads them again: "\H2.5x;ab" gives
    // "2.5x", and "\C1ab" gives "1" with 'a' staying text.
    while (((ch = it.next()) != CharacterIterator.DONE) && (ch != ';'))
    {
      if (ch == '\\') // escaped
      { // the loop needs to read this again
        it.previous();
        return buf.toString();
      }
      if (allowed != null)
      {
        if (allowed.indexOf(ch) < 0)
        { // unpermitted character found... so return. Definetely don't increase iterator
          it.previous();
          return buf.toString();
        }
      }
      buf.append(ch);
    }
    return buf.toString();
  }

  /**
   * Gets the transformation in the order invariant <-> insertion.
   * This is the insertion transformation in the sense that |extr| and |size|
   * in {@link ComplexTextEntity} have been set to 1.
   * @return the matching transformation
   */
  public Transformation3D getInsertionTransformation(ProtoText[] protoText)
  {
    Vector3D xDir = getXAxisDirection();
    Vector3D yDir = getUpwardDirection();
    // The upward direction becomes the third column, and its cross product with the x direction
    // becomes the in-plane y axis, giving a right-handed frame. The insertion point is the
    // translation. A non-null x axis direction is needed, which finishRead supplies for read
    // entities.
    Vector3D xDirPrime = yDir.cross(xDir);

    Point3D ins = getInsertionPoint();
    // The cross product is taken before normalizing; scaling the inputs does not change its
    // direction.
    xDir.normalize();
    xDirPrime.normalize();
    yDir.normalize();

    return new Matrix4X3(xDir.x, xDirPrime.x, yDir.x, ins.x,
                         xDir.y, xDirPrime.y, yDir.y, ins.y,
                         xDir.z, xDirPrime.z, yDir.z, ins.z);
  }

  /**
   * Gets the entity type enum of MTEXT.
   * @return the MTEXT entity type enum
   */
  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return Dxf14Converter.ENTITY_TYPE_MTEXT;
  }

  /**
   * Finishes reading: warns for files older than R13 and derives the
   * x axis direction from the rotation angle if none was given.
   * @param file the dxf file
   */
  public boolean finishRead(DxfFile file)
  {
    if (!file.isR13orNewer())
      file.warnFutureEntity(this);
    // Derived only after all groups are read, so group 50 counts whatever its position relative to
    // 11/21/31. A rotation of 90 degrees gives (0, 1, 0).
    if (xAxisDirection == null)
      xAxisDirection = new Vector3D(Math.cos(rotationAngle), Math.sin(rotationAngle), 0.0);
    return super.finishRead(file);
  }

  /**
   * @return MTEXT
   */
  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

  /**
   * @return the identity transformation
   */
  public Transformation3D getBasicInsertionTransformation()
  {
    return Transformation3D.IDENTITY;
  }

  /**
   * This helper class contains relevant parts of a MTEXT in vertical extents
   * to be aligned later on.
   */
  static class SubTextLine
  {
    // instance variables -----------------------------------------------------
    private List             subTexts;
    private double          maxAscent;
    private double          maxDescent;
    private double          maxVerticalAdvance;
    private double          width;

    /**
     * The standard constructor.
     */
    public SubTextLine()
    {
      subTexts = new LinkedList();
      maxAscent = maxDescent = maxVerticalAdvance = width = 0.0;
    }

    /**
     * Adds a subText to this List. The values maxAscent, maxDescent, maxVerticalAdvance
     * are recalculated from the given text.
     */
    public void add(ProtoText text)
    {
      subTexts.add( text);

      // adjust maxVertAdv
      double vAdv = Math.abs(text.getFont().getVerticalAdvance(text.getSize()));
      if (vAdv > maxVerticalAdvance)
        maxVerticalAdvance = vAdv;
      // The width is the sum of advances, which can differ from the bounding-box width used as
      // totalWidth during alignment.
      width += text.getHorizontalAdvance();
      BoundingBox box = text.getBoundingBox();
      if (box.isValid())
      {
        // only positive ascends and descends do matter...
        double ascent = box.getMaximalCorner().y;
        if (ascent > maxAscent)
          maxAscent = ascent;
        double descent = -box.getMinimalCorner().y;
        if (descent > maxDescent)
          maxDescent = descent;
      }
    }

    /**
     * @return the maxAscent
     */
    public double getMaxAscent()
    {
      return maxAscent;
    }

    /**
     * @return the maxDescent
     */
    public double getMaxDescent()
    {
      return maxDescent;
    }

    /**
     * @return the maxVerticalAdvance
     */
    public double getMaxVerticalAdvance()
    {
      return maxVerticalAdvance;
    }

    /**
     * @return the width
     */
    public double getWidth()
    {
      return width;
    }

    /**
     * Sets the positions of all the {@link ProtoText} objects.
     * Returns the total bounding box of this all proto objects after the transformation,
     * if applicable
     * @param startX the horizontal start position
     * @param startY the baseline
     * @return the total bounding box
     */
    public Bounds setPosition(double startX, double startY)
    {
      BoundingBox total = new BoundingBox();
      Iterator it = subTexts.iterator();
      while (it.hasNext())
      {
        ProtoText nxt = (ProtoText)it.next();
        nxt.setPosition(startX, startY);
        startX += nxt.getHorizontalAdvance();
        // The y position also moves by each chunk's vertical advance, so vertical text steps along
        // y within the line.
        startY += nxt.getVerticalAdvance();
        total.add(nxt.getBoundingBox());
      }
      return total;
    }

    /**
     * Gets the subtexts.
     * @return a List of ProtoTexts
     */
    public Collection getSubTexts()
    {
      return subTexts;
    }

  }
}
