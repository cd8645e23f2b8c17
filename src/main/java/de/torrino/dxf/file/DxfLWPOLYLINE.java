package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A LWPOLYLINE, the lightweight polyline of R14. Its groups are kept as read and written back.
 */
public class DxfLWPOLYLINE extends DxfObject.GenericEntity
{
  public DxfLWPOLYLINE()
  {
    super("LWPOLYLINE");
  }

  public DxfLWPOLYLINE(DxfLWPOLYLINE original)
  {
    super(original);
  }

  /**
   * This method takes a Dxf14Converter because LWPOLYLINE is an R14 entity. The static type of
   * this picks the converter's overload.
   */
  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return Dxf14Converter.ENTITY_TYPE_LWPOLYLINE;
  }

  public DxfHandledObject getClone()
  {
    return new DxfLWPOLYLINE(this);
  }
}
