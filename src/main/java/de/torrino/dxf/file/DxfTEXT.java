package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * A single line TEXT. Its points lie in the object coordinate system; its angles are
 * read and written in degrees and kept in radians.
 */
public class DxfTEXT extends DxfEntity
{
  /** The entity type "TEXT". */
  public static final String ENTITY_TYPE = "TEXT";
  /** The name of the main AutoCAD class connected with TEXT (and ATTRIB and ATTDEF). */
  public static final String AUTOCAD_CLASS_NAME = "AcDbText";

  /** Groups 10/20/30: insertion point. */
  protected Point3D insertionPoint = new Point3D();
  /** Group 40: text height. */
  protected double textHeight;
  /** Group 1: the text. */
  protected String text = "";
  /** Group 50: rotation in radians. */
  protected double rotation;
  /** Group 41: width factor. */
  protected double aspectRatio = 1;
  /** Group 51: slant angle in radians. */
  protected double slantAngle;
  /** Group 7: text style name, {@code null} for STANDARD. */
  protected String styleName;
  /** Group 71: text generation flags (2 mirrored in x, 4 mirrored in y). */
  protected short mirror;
  /** Group 72: horizontal adjustment. */
  protected short hAdjust;
  /** Group 73 (74 in an ATTRIB): vertical adjustment. */
  protected short vAdjust;
  /** Groups 11/21/31: adjustment point, {@code null} if not given. */
  protected Point3D adjust;

  public DxfTEXT()
  {
  }

  public DxfTEXT(DxfTEXT original)
  {
    super(original);
    insertionPoint = new Point3D(original.insertionPoint);
    textHeight = original.textHeight;
    text = original.text;
    rotation = original.rotation;
    aspectRatio = original.aspectRatio;
    slantAngle = original.slantAngle;
    styleName = original.styleName;
    mirror = original.mirror;
    hAdjust = original.hAdjust;
    vAdjust = original.vAdjust;
    adjust = copy(original.adjust);
  }

  /**
   * @return the group code of the vertical adjustment
   */
  protected int getVAdjustGroupCode()
  {
    return 73;
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 1:
        text = value;
        return true;
      case 7:
        styleName = value;
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    // An if chain rather than a switch: the vertical adjustment code comes from an overridable
    // method, and switch labels must be constants. This is how an ATTRIB reads its value from 74.
    if (groupCode == 71)
    {
      mirror = value;
    }
    else if (groupCode == 72)
    {
      hAdjust = value;
    }
    else if (groupCode == getVAdjustGroupCode())
    {
      vAdjust = value;
    }
    else
    {
      return super.setGroup(groupCode, value, dxfFile);
    }
    return true;
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 10:
      case 20:
      case 30:
        // Integer division turns 10, 20 and 30 into 1, 2 and 3; 11, 21 and 31 map the same way.
        // That number is the index handed to setCoord.
        setCoord(insertionPoint, groupCode / 10, value);
        return true;
      case 11:
      case 21:
      case 31:
        // Created on the first of its groups only. A text without 11/21/31 keeps a null adjustment
        // point and writes none.
        if (adjust == null)
        {
          adjust = new Point3D();
        }
        setCoord(adjust, groupCode / 10, value);
        return true;
      case 40:
        textHeight = value;
        return true;
      case 41:
        aspectRatio = value;
        return true;
      case 50:
        // Degrees from the file, kept in radians: 90 becomes about 1.5708.
        rotation = Math.toRadians(value);
        return true;
      case 51:
        slantAngle = Math.toRadians(value);
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  /**
   * Overridden in each entity class so that the call binds to the most specific converter overload
   * for a DxfTEXT.
   */
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  // get methods -----------------------------------------

  /**
   * @return the insertion point itself
   */
  public Point3D getInsertionPoint()
  {
    return insertionPoint;
  }

  public double getTextHeight()
  {
    return textHeight;
  }

  public String getText()
  {
    return text;
  }

  /**
   * @return the rotation in radians
   */
  public double getRotation()
  {
    return rotation;
  }

  /**
   * @return the width factor, 1 by default
   */
  public double getAspectRatio()
  {
    return aspectRatio;
  }

  /**
   * @return the slant angle in radians
   */
  public double getSlantAngle()
  {
    return slantAngle;
  }

  /**
   * @return the text style name, {@code null} if not given
   */
  public String getStyleName()
  {
    return styleName;
  }

  public short getMirror()
  {
    return mirror;
  }

  public short getHAdjust()
  {
    return hAdjust;
  }

  public short getVAdjust()
  {
    return vAdjust;
  }

  /**
   * @return the adjustment point itself, {@code null} if not given
   */
  public Point3D getAdjust()
  {
    return adjust;
  }

  // write -----------------------------------------------

  /**
   * The write points that {@link #write} adds after the preamble, as many as an ATTDEF adds.
   */
  public int prepareWrite(DxfFile dxfFile)
  {
    // Must stay equal to the count that write passes to addWritePoints.
    return super.prepareWrite(dxfFile) + 11;
  }

  /**
   * Writes the groups 10 to 11 that TEXT and ATTRIB have in common.
   */
  protected void writeTextGroups(ExtendedDxfWriter out) throws DxfException
  {
    out.write(10, insertionPoint);
    out.write(40, textHeight);
    out.write(1, text);
    out.writeAngle(50, rotation, 0);
    out.write(41, aspectRatio, 1d);
    out.writeAngle(51, slantAngle, 0);
    out.write(7, styleName, null);
    out.write(71, mirror, 0);
    out.write(72, hAdjust, 0);
    if (adjust != null)
    {
      out.write(11, adjust);
    }
    writeUpward(out);
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    writePreamble(out, dxfFile, true);
    writeTextGroups(out);
    // Only R13 and newer files get the second marker. The vertical adjustment follows it either
    // way.
    if (dxfFile.isR13orNewer())
    {
      writeSubclassMarker(out, AUTOCAD_CLASS_NAME);
    }
    out.write(73, vAdjust, 0);
    writeEED(out, dxfFile);
    // Matches the 11 added in prepareWrite.
    out.addWritePoints(11);
  }

  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  /**
   * Without an override, a subclass would clone into a plain DxfTEXT.
   */
  public DxfHandledObject getClone()
  {
    return new DxfTEXT(this);
  }

  // bounds and properties -------------------------------

  /**
   * Adds the insertion point, and the adjustment point if given, through the object
   * coordinate system.
   */
  public void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile)
  {
    final Transformation3D trafo = transformWithArbitraryAxisTransformation(transformation);
    bounds.add(trafo.mult(insertionPoint));
    if (adjust != null)
    {
      bounds.add(trafo.mult(adjust));
    }
  }

  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile, bag);
    bag.add(EntityPropertyInfo.get("infTEXTtext", text, 1));
    bag.add(EntityPropertyInfo.get("infTEXTstyle", styleName, 7));
    bag.add(EntityPropertyInfo.get("infTEXTinsertPoint", insertionPoint, 10));
    bag.add(EntityPropertyInfo.get("infTEXTheight", textHeight, 40));
    // Converted back to degrees, the unit of groups 50 and 51 in the file.
    bag.add(EntityPropertyInfo.get("infTEXTrotation", Math.toDegrees(rotation), 50));
    bag.add(EntityPropertyInfo.get("infTEXTwidthFactor", aspectRatio, 41));
    bag.add(EntityPropertyInfo.get("infTEXTslant", Math.toDegrees(slantAngle), 51));
    bag.add(EntityPropertyInfo.get("infTEXTmirror", mirror, 71));
    bag.add(EntityPropertyInfo.get("infTEXThAdjust", hAdjust, 72));
    // Through the method so that a subclass reports its own code, e.g. 74 for ATTRIB.
    bag.add(EntityPropertyInfo.get("infTEXTvAdjust", vAdjust, getVAdjustGroupCode()));
    // The adjustment point may be null; the point overload keeps that as an unset value.
    bag.add(EntityPropertyInfo.get("infTEXTadjustPoint", adjust, 11));
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_TEXT;
  }

  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

  /**
   * @return the identity: the points of a text are used as they are
   */
  public Transformation3D getBasicInsertionTransformation()
  {
    return Transformation3D.IDENTITY;
  }
}
