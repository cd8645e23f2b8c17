package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A TRACE: a wide line segment given by its four corners, read and written like a SOLID.
 */
public class DxfTRACE extends DxfSOLID
{
  /** The entity type "TRACE". */
  public static final String ENTITY_TYPE = "TRACE";

  public DxfTRACE()
  {
  }

  public DxfTRACE(DxfTRACE original)
  {
    super(original);
  }

  /**
   * Repeated from DxfSOLID so that overload resolution sees a DxfTRACE. The inherited method would
   * hand the converter a DxfSOLID.
   */
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfHandledObject getClone()
  {
    // Keeps the clone a DxfTRACE.
    return new DxfTRACE(this);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_TRACE;
  }

  public String getEntityType()
  {
    return ENTITY_TYPE;
  }
}
