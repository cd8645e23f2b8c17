package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A DIMENSION; its graphics are in the block named by group 2. Its groups are kept as read and written back.
 */
public class DxfDIMENSION extends DxfObject.GenericEntity
{
  public DxfDIMENSION()
  {
    super("DIMENSION");
  }

  public DxfDIMENSION(DxfDIMENSION original)
  {
    super(original);
  }

  /**
   * Overriding makes this a DxfDIMENSION, so the call binds to the converter's DIMENSION overload
   * rather than the catch-all in DxfEntity.
   */
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_DIMENSION;
  }

  public DxfHandledObject getClone()
  {
    return new DxfDIMENSION(this);
  }
}
