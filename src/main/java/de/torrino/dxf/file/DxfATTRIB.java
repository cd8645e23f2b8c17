/*
 * Extends TEXT with an attribute's tag, flags and field length, read from groups 2, 70 and 73 and
 * written back in the same codes. Each setGroup overload takes its own codes and hands every other
 * code to DxfTEXT. write emits the inherited text groups, then the AcDbAttribute marker only for
 * R13 or newer files, then the attribute groups followed by 74 for the vertical adjustment.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * An attribute of an INSERT: a TEXT with a tag (group 2), flags (70), a field length
 * (73) and the vertical adjustment in group 74.
 */
public class DxfATTRIB extends DxfTEXT
{
  /** The entity type "ATTRIB". */
  public static final String ENTITY_TYPE = "ATTRIB";
  /** The name of the AutoCAD subclass for the attribute groups. */
  public static final String ATTRIBUTE_CLASS_NAME = "AcDbAttribute";

  /** Group 2: attribute tag. */
  protected String attribTag;
  /** Group 70: attribute flags. */
  protected short attribFlags;
  /** Group 73: field length. */
  protected short fieldLength;

  public DxfATTRIB()
  {
  }

  public DxfATTRIB(DxfATTRIB original)
  {
    // The superclass copies the text groups; only the three attribute fields are added here.
    super(original);
    attribTag = original.attribTag;
    attribFlags = original.attribFlags;
    fieldLength = original.fieldLength;
  }

  /**
   * @return 74, the group code of the vertical adjustment in attributes
   */
  protected int getVAdjustGroupCode()
  {
    // The attribute form carries the vertical adjustment in group 74, the same code write emits
    // for vAdjust.
    return 74;
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    if (groupCode == 2)
    {
      attribTag = value;
      return true;
    }
    // Any other string group, such as the text itself, goes to DxfTEXT.
    return super.setGroup(groupCode, value, dxfFile);
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 70:
        attribFlags = value;
        return true;
      case 73:
        fieldLength = value;
        return true;
      default:
        // Codes other than 70 and 73 fall through to the text handling.
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // Although the body matches the superclass, this override makes `this` typed DxfATTRIB, so the
    // converter's ATTRIB overload is chosen instead of TEXT.
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public String getAttribTag()
  {
    return attribTag;
  }

  public short getAttribFlags()
  {
    return attribFlags;
  }

  public short getFieldLength()
  {
    return fieldLength;
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    writePreamble(out, dxfFile, true);
    writeTextGroups(out);
    // Pre-R13 files have no subclass markers, so the attribute groups follow the text groups
    // directly.
    if (dxfFile.isR13orNewer())
    {
      writeSubclassMarker(out, ATTRIBUTE_CLASS_NAME);
    }
    out.write(2, attribTag);
    out.write(70, attribFlags);
    // Unlike groups 2 and 70, these two calls pass 0 as an extra argument.
    out.write(73, fieldLength, 0);
    out.write(74, vAdjust, 0);
    writeEED(out, dxfFile);
    out.addWritePoints(11);
  }

  public DxfHandledObject getClone()
  {
    // The clone copies through the copy constructor, text groups included.
    return new DxfATTRIB(this);
  }

  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile, bag);
    // Each property is listed with the group code it is read from.
    bag.add(EntityPropertyInfo.get("infATTRIBtag", attribTag, 2));
    bag.add(EntityPropertyInfo.get("infATTRIBflags", attribFlags, 70));
    bag.add(EntityPropertyInfo.get("infATTRIBfieldLength", fieldLength, 73));
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_ATTRIB;
  }

  public String getEntityType()
  {
    return ENTITY_TYPE;
  }
}
