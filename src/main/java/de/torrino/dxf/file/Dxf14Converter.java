package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A converter that can handle the R14 extensions.
 */
public interface Dxf14Converter extends DxfConverter
{
  /**
   * These are the entity type values for the types added with R14, next to the values inherited
   * from DxfConverter. As interface fields they are implicitly public, static and final, and they
   * are created once when the interface is initialized. Each name string matches the DXF entity
   * type name. The Dxf3DFACE shown here returns an inherited constant from getEntityTypeEnum, and
   * that method is also used for switches. A new R14 entity type therefore needs a constant here
   * as well as a convert overload below.
   */
  public static final EntityTypeEnum ENTITY_TYPE_LWPOLYLINE = new EntityTypeEnum("LWPOLYLINE");
  public static final EntityTypeEnum ENTITY_TYPE_ELLIPSE = new EntityTypeEnum("ELLIPSE");
  public static final EntityTypeEnum ENTITY_TYPE_SPLINE = new EntityTypeEnum("SPLINE");
  public static final EntityTypeEnum ENTITY_TYPE_MTEXT = new EntityTypeEnum("MTEXT");
  public static final EntityTypeEnum ENTITY_TYPE_HATCH = new EntityTypeEnum("HATCH");
  public static final EntityTypeEnum ENTITY_TYPE_LEADER = new EntityTypeEnum("LEADER");
  public static final EntityTypeEnum ENTITY_TYPE_VIEWPORT = new EntityTypeEnum("VIEWPORT");

  /**
   * Converts a LWPOLYLINE.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfLWPOLYLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an ELLIPSE.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfELLIPSE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a SPLINE.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfSPLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a MTEXT.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfMTEXT object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a HATCH.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfHATCH object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a LEADER.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfLEADER object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a VIEWPORT.
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfVIEWPORT object, DxfFile dxfFile, AbstractCollection objectEnvironment);
}
