package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfReadInterface;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Root of all objects read from a DXF file. It receives the groups of the object
 * through the {@link DxfReadInterface} and creates the objects by their DXF names.
 * <p>Every <code>setGroup</code> method here refuses the group; subclasses accept the
 * groups they know and pass the others on to their super class.</p>
 */
public abstract class DxfObject implements DxfReadInterface
{
  /** The entity classes by DXF name. */
  private static final Map<String, Supplier<DxfEntity>> ENTITIES = new HashMap<>();
  /** The table entry classes by DXF name. */
  private static final Map<String, Supplier<DxfTable>> TABLES = new HashMap<>();
  /** The object classes by DXF name. */
  private static final Map<String, Supplier<DxfHandledObject>> OBJECTS = new HashMap<>();

  /**
   * These maps decide the class each name read gets. A name missing from them is read generically
   * and keeps its groups.
   */
  static
  {
    ENTITIES.put(DxfLINE.ENTITY_TYPE, DxfLINE::new);
    ENTITIES.put(DxfARC.ENTITY_TYPE, DxfARC::new);
    ENTITIES.put(Dxf3DFACE.ENTITY_TYPE, Dxf3DFACE::new);
    ENTITIES.put(DxfATTDEF.ENTITY_TYPE, DxfATTDEF::new);
    ENTITIES.put(DxfLEADER.ENTITY_TYPE, DxfLEADER::new);
    ENTITIES.put(DxfMTEXT.ENTITY_TYPE, DxfMTEXT::new);
    ENTITIES.put(DxfBLOCK.ENTITY_TYPE, DxfBLOCK::new);
    ENTITIES.put("CIRCLE", DxfCIRCLE::new);
    ENTITIES.put("SOLID", DxfSOLID::new);
    ENTITIES.put("TRACE", DxfTRACE::new);
    ENTITIES.put("TEXT", DxfTEXT::new);
    ENTITIES.put("ATTRIB", DxfATTRIB::new);
    ENTITIES.put("POINT", DxfPOINT::new);
    ENTITIES.put("INSERT", DxfINSERT::new);
    ENTITIES.put("POLYLINE", DxfPOLYLINE::new);
    ENTITIES.put("DIMENSION", DxfDIMENSION::new);
    ENTITIES.put("LWPOLYLINE", DxfLWPOLYLINE::new);
    ENTITIES.put("ELLIPSE", DxfELLIPSE::new);
    ENTITIES.put("SPLINE", DxfSPLINE::new);
    ENTITIES.put("HATCH", DxfHATCH::new);
    ENTITIES.put("VIEWPORT", DxfVIEWPORT::new);

    TABLES.put("APPID", DxfAPPID::new);
    TABLES.put("STYLE", DxfSTYLE::new);
    TABLES.put("DIMSTYLE", DxfDIMSTYLE::new);

    OBJECTS.put("DICTIONARY", DxfDICTIONARY::new);
    OBJECTS.put("ACDBDICTIONARYWDFLT", DxfACDBDICTIONARYWDFLT::new);
    OBJECTS.put("ACDBPLACEHOLDER", DxfACDBPLACEHOLDER::new);
    OBJECTS.put("ACAD_PROXY_OBJECT", DxfACAD_PROXY_OBJECT::new);
  }

  /** The line of the DXF file where this object started. */
  private int startLine;

  /**
   * Creates the entity for a DXF name. A name without a class of its own gives
   * an entity that keeps its groups, as do ENDSEC, ENDBLK and SEQEND, which end a list.
   * @param name the DXF name
   * @param reporter the attached reporter (may be {@code null})
   * @return the new entity, never {@code null}
   */
  public static DxfEntity entityByName(String name, DxfReporter reporter) throws DxfException
  {
    final Supplier<DxfEntity> s = ENTITIES.get(name);
    // An unknown name never fails here. The GenericEntity keeps its groups so the entity can be
    // written back.
    return s != null ? s.get() : new GenericEntity(name);
  }

  /**
   * Creates the table entry for a DXF name. A name without a class of its own gives a
   * table entry that keeps its groups; ENDSEC gives the terminating entry.
   * @param name the DXF name
   * @return the new table entry, never {@code null}
   */
  public static DxfTable tableByName(String name) throws DxfException
  {
    final Supplier<DxfTable> s = TABLES.get(name);
    // An unknown table name gets a GenericTable, which keeps its groups and writes them back.
    return s != null ? s.get() : new GenericTable(name);
  }

  /**
   * Creates the object (OBJECTS section) for a DXF name. A name without a class of its
   * own gives an object that keeps its groups; ENDSEC gives the terminating object.
   * @param name the DXF name
   * @return the new object, never {@code null}
   */
  public static DxfHandledObject handledObjectByName(String name) throws DxfException
  {
    final Supplier<DxfHandledObject> s = OBJECTS.get(name);
    // An unknown object type gets a DxfSkippedHandledObject.
    final DxfHandledObject object = s != null ? s.get() : new DxfSkippedHandledObject();
    // This is tested after creation, so the DXF name is set on any DxfSkippedHandledObject,
    // whichever supplier made it.
    if (object instanceof DxfSkippedHandledObject)
    {
      ((DxfSkippedHandledObject) object).objectType = name;
    }
    return object;
  }

  public void setStartLine(int line)
  {
    startLine = line;
  }

  public int getStartLine()
  {
    return startLine;
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    // Refusing here ends the chain of super calls. False means no class in the chain took the
    // group.
    return false;
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    return false;
  }

  public boolean setGroup(short groupCode, int value, DxfFile dxfFile)
  {
    return false;
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    return false;
  }

  public boolean setGroup(short groupCode, byte[] value, DxfFile dxfFile)
  {
    return false;
  }

  /**
   * An entity without a class of its own. It keeps the groups that are not common to
   * all entities and writes them back. ENDSEC, ENDBLK and SEQEND are such entities.
   */
  static class GenericEntity extends DxfEntity
  {
    /** The DXF name. */
    private final String type;

    GenericEntity(String type)
    {
      this.type = type;
      // The non-null list makes DxfHandledObject keep the groups below 1000 that no class took.
      // This includes 100 markers and any 330 after the first kept group.
      kept = new java.util.ArrayList<>();
    }

    GenericEntity(GenericEntity original)
    {
      // The kept list and the extended data are copied by the super constructors.
      super(original);
      type = original.type;
    }

    public String getEntityType()
    {
      return type;
    }

    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
      // Null: a generic entity has no converter type. Subclasses with one override this.
      return null;
    }

    public Transformation3D getBasicInsertionTransformation()
    {
      // Nothing is known of an insertion point, so the identity is used.
      return Transformation3D.IDENTITY;
    }

    public void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile)
    {
      // nothing known about its geometry
    }

    public String getMainAutocadClassName()
    {
      return "";
    }

    public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
    {
      writePreamble(out, dxfFile, false);
      // Kept groups go between the preamble and writeUpward, in the order read. Extended data is
      // written last.
      writeKept(out);
      writeUpward(out);
      writeEED(out, dxfFile);
    }

    public DxfHandledObject getClone()
    {
      return new GenericEntity(this);
    }
  }

  /**
   * A table entry without a class of its own. It keeps its groups and writes them back.
   * TABLE and ENDTAB, which frame the entries of one table, and ENDSEC are such entries.
   */
  static class GenericTable extends DxfTable
  {
    /** The DXF name. */
    final String type;

    GenericTable(String type)
    {
      this.type = type;
      // Keeping the groups lets TABLE, ENDTAB and unknown entries be written back as read.
      kept = new java.util.ArrayList<>();
    }

    GenericTable(GenericTable original)
    {
      super(original);
      type = original.type;
    }

    public boolean isTerm()
    {
      // Only ENDSEC ends the section. TABLE and ENDTAB are written back like entries.
      return "ENDSEC".equals(type);
    }

    int getTablesTypeConstant()
    {
      // This gives the position of the name in TABLE_NAMES, or -1 if the name is not there.
      return java.util.Arrays.asList(TABLE_NAMES).indexOf(type);
    }

    public String getMainAutocadClassName()
    {
      final int index = getTablesTypeConstant();
      // CLASS_NAMES is read at the same index as TABLE_NAMES, so both arrays must list the tables
      // in the same order.
      return index < 0 ? "" : CLASS_NAMES[index];
    }

    public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
    {
      writePreamble(out, dxfFile);
      writeKept(out);
      writeEED(out, dxfFile);
    }

    public DxfHandledObject getClone()
    {
      return new GenericTable(this);
    }
  }
}
