/*
 * Handles a SPLINE as a generic entity that keeps its groups as read, adding only its converter
 * type and a copy that gets its own group lists.
 */
package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A SPLINE (R14). Its groups are kept as read and written back.
 */
public class DxfSPLINE extends DxfObject.GenericEntity
{
  public DxfSPLINE()
  {
    super("SPLINE");
  }

  public DxfSPLINE(DxfSPLINE original)
  {
    super(original);
  }

  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // Passing this as DxfSPLINE lets Java pick the converter's SPLINE overload at compile time.
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return Dxf14Converter.ENTITY_TYPE_SPLINE;
  }

  public DxfHandledObject getClone()
  {
    return new DxfSPLINE(this);
  }
}
