package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A VIEWPORT, a view of model space in paper space. Its groups are kept as read and written back.
 */
public class DxfVIEWPORT extends DxfObject.GenericEntity
{
  public DxfVIEWPORT()
  {
    // The DXF name handed to the generic entity.
    super("VIEWPORT");
  }

  public DxfVIEWPORT(DxfVIEWPORT original)
  {
    super(original);
  }

  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // Takes a Dxf14Converter, not a DxfConverter; the call binds to its overload for a
    // DxfVIEWPORT.
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return Dxf14Converter.ENTITY_TYPE_VIEWPORT;
  }

  public DxfHandledObject getClone()
  {
    return new DxfVIEWPORT(this);
  }
}
