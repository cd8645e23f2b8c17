/*
 * Handles a POINT as a generic entity that keeps its groups, adding only its converter type and a
 * copy.
 */
package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A POINT. Its groups are kept as read and written back.
 */
public class DxfPOINT extends DxfObject.GenericEntity
{
  public DxfPOINT()
  {
    super("POINT");
  }

  public DxfPOINT(DxfPOINT original)
  {
    super(original);
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // Passing this as DxfPOINT picks the converter's POINT overload at compile time.
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_POINT;
  }

  public DxfHandledObject getClone()
  {
    // The copy constructor gives the copy its own kept list and extended data.
    return new DxfPOINT(this);
  }
}
