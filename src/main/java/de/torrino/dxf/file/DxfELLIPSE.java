/*
 * Models an ELLIPSE as a generic entity that clones itself and converts through the R14 converter.
 */
package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * An ELLIPSE (R14). Its groups are kept as read and written back.
 */
public class DxfELLIPSE extends DxfObject.GenericEntity
{
  public DxfELLIPSE()
  {
    super("ELLIPSE");
  }

  public DxfELLIPSE(DxfELLIPSE original)
  {
    super(original);
  }

  /**
   * Only a Dxf14Converter gets the ellipse itself; a plain DxfConverter falls to the catch-all
   * entity overload.
   */
  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return Dxf14Converter.ENTITY_TYPE_ELLIPSE;
  }

  public DxfHandledObject getClone()
  {
    return new DxfELLIPSE(this);
  }
}
