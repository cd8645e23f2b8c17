package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * A converter for the entities of a DXF file. Each entity hands itself to the
 * <code>convert</code> method for its own class (see {@link DxfEntity#convert(DxfConverter, DxfFile, AbstractCollection)});
 * {@link #convert(DxfEntity, DxfFile, AbstractCollection)} takes the entities without one.
 * {@link Dxf14Converter} adds the types of R14.
 */
public interface DxfConverter
{
  /**
   * The type of an entity, named like its DXF name. Each type has one constant, so
   * types compare by identity.
   */
  public static class EntityTypeEnum
  {
    /** The DXF name of the type. */
    private final String name;

    /**
     * Protected, so that only subclasses and this package add types. Each type must still have one
     * constant, or comparing by identity fails.
     */
    protected EntityTypeEnum(String name)
    {
      this.name = name;
    }

    public String toString()
    {
      // Returns the DXF name given at construction.
      return name;
    }
  }

  /**
   * The entity type values of the types before R14.
   */
  public static final EntityTypeEnum ENTITY_TYPE_3DFACE = new EntityTypeEnum("3DFACE");
  public static final EntityTypeEnum ENTITY_TYPE_ARC = new EntityTypeEnum("ARC");
  /**
   * BLOCK has a type of its own as well, although it is a block definition.
   */
  public static final EntityTypeEnum ENTITY_TYPE_BLOCK = new EntityTypeEnum("BLOCK");
  public static final EntityTypeEnum ENTITY_TYPE_CIRCLE = new EntityTypeEnum("CIRCLE");
  public static final EntityTypeEnum ENTITY_TYPE_DIMENSION = new EntityTypeEnum("DIMENSION");
  public static final EntityTypeEnum ENTITY_TYPE_INSERT = new EntityTypeEnum("INSERT");
  public static final EntityTypeEnum ENTITY_TYPE_LINE = new EntityTypeEnum("LINE");
  public static final EntityTypeEnum ENTITY_TYPE_POINT = new EntityTypeEnum("POINT");
  public static final EntityTypeEnum ENTITY_TYPE_POLYLINE = new EntityTypeEnum("POLYLINE");
  public static final EntityTypeEnum ENTITY_TYPE_SOLID = new EntityTypeEnum("SOLID");
  public static final EntityTypeEnum ENTITY_TYPE_TEXT = new EntityTypeEnum("TEXT");
  public static final EntityTypeEnum ENTITY_TYPE_TRACE = new EntityTypeEnum("TRACE");
  public static final EntityTypeEnum ENTITY_TYPE_ATTDEF = new EntityTypeEnum("ATTDEF");
  /**
   * ATTRIB has its own type, although DxfATTRIB extends DxfTEXT.
   */
  public static final EntityTypeEnum ENTITY_TYPE_ATTRIB = new EntityTypeEnum("ATTRIB");

  /**
   * Converts a complete file.
   * @param dxfFile the DXF file that has to be converted.
   */
  public void convert(DxfFile dxfFile);

  /**
   * Converts a 3DFACE.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(Dxf3DFACE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an ARC.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfARC object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a BLOCK.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfBLOCK object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a CIRCLE.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfCIRCLE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a DIMENSION.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfDIMENSION object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an INSERT.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfINSERT object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a LINE.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a POINT.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfPOINT object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a POLYLINE.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfPOLYLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a SOLID.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfSOLID object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a TEXT.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfTEXT object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts a TRACE.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfTRACE object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an ATTDEF.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfATTDEF object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an ATTRIB.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfATTRIB object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an entity list, entity by entity.
   * @param object the entities to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfEntitySet object, DxfFile dxfFile, AbstractCollection objectEnvironment);

  /**
   * Converts an entity that has no conversion method of its own.
   * @param object the object to be converted.
   * @param dxfFile the DXF file the object comes from.
   * @param objectEnvironment a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(DxfEntity object, DxfFile dxfFile, AbstractCollection objectEnvironment);
}
