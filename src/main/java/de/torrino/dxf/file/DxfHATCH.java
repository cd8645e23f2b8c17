/*
 * Handles a HATCH as a generic entity that keeps its groups as read, adding only its converter
 * type and a copy that gets its own group lists.
 */
package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A HATCH (R14). Its groups are kept as read and written back.
 */
public class DxfHATCH extends DxfObject.GenericEntity
{
  public DxfHATCH()
  {
    super("HATCH");
  }

  public DxfHATCH(DxfHATCH original)
  {
    super(original);
  }

  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // Passing this as DxfHATCH lets Java pick the converter's HATCH overload at compile time.
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return Dxf14Converter.ENTITY_TYPE_HATCH;
  }

  public DxfHandledObject getClone()
  {
    return new DxfHATCH(this);
  }
}
