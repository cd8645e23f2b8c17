package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.AbstractCollection;

/**
 * A block definition of the BLOCKS section: a name, a base point and the entities up
 * to ENDBLK. Its other groups are kept and written back.
 */
public class DxfBLOCK extends DxfEntity
{
  /** The entity type "BLOCK". */
  public static final String ENTITY_TYPE = "BLOCK";
  /** The name of the main AutoCAD class connected with BLOCK. */
  public static final String AUTOCAD_CLASS_NAME = "AcDbBlockBegin";

  /** Group 2: block name. */
  private String name;
  /** Group 70: block flags. */
  private short flags;
  /** Groups 10/20/30: base point. */
  private Point3D basePoint = new Point3D();
  /** The entities of the block, up to ENDBLK. */
  private DxfEntitySet entities = new DxfEntitySet("ENDBLK");

  public DxfBLOCK()
  {
    // Groups this class does not read are collected here, so that write can put them back.
    kept = new java.util.ArrayList<>();
  }

  public DxfBLOCK(DxfBLOCK original)
  {
    super(original);
    name = original.name;
    flags = original.flags;
    // The base point is a new object, so moving the clone's base point leaves the original's
    // alone.
    basePoint = new Point3D(original.basePoint);
    entities = new DxfEntitySet(original.entities);
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    if (groupCode == 2)
    {
      name = value;
      return true;
    }
    return super.setGroup(groupCode, value, dxfFile);
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    if (groupCode == 70)
    {
      flags = value;
      return true;
    }
    return super.setGroup(groupCode, value, dxfFile);
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 10:
      case 20:
      case 30:
        // Dividing the group code by 10 gives the axis: 10, 20 and 30 become 1, 2 and 3.
        setCoord(basePoint, groupCode / 10, value);
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public String getName()
  {
    return name;
  }

  public short getFlags()
  {
    return flags;
  }

  public Point3D getBasePoint()
  {
    return basePoint;
  }

  /**
   * @return the entities of this block
   */
  public DxfEntitySet getEntities()
  {
    return entities;
  }

  /**
   * The entities following a BLOCK belong to it, up to ENDBLK.
   */
  public DxfEntityCollector getEntityCollector()
  {
    // This is the same set that getEntities returns. Entities read after the BLOCK are added to it
    // until ENDBLK.
    return entities;
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_BLOCK;
  }

  /**
   * Moves the base point to the origin.
   */
  public Transformation3D getBasicInsertionTransformation()
  {
    // A base point of (2, 3, 0) gives a translation by (-2, -3, 0), so the base point lands on the
    // origin.
    return Matrix4X3.createTranslation(new Point3D(-basePoint.x, -basePoint.y, -basePoint.z));
  }

  /**
   * Adds the entities of the block as they lie in the block.
   */
  public void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile)
  {
    // The base-point translation is not applied here; callers pass it in the transformation if
    // they need it.
    for (Object e : entities.getEntities())
    {
      ((DxfEntity) e).addBounds(bounds, transformation, dxfFile);
    }
  }

  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  public int prepareWrite(DxfFile dxfFile)
  {
    // The result is the block's own count plus that of its entities.
    return super.prepareWrite(dxfFile) + entities.prepareWrite(dxfFile);
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // the kept groups hold the AcDbBlockBegin marker of R13 and newer files
    writePreamble(out, dxfFile, false);
    // The kept groups go before group 2, so the subclass marker they hold precedes the block
    // groups.
    writeKept(out);
    out.write(2, name);
    out.write(70, flags);
    out.write(10, basePoint);
    writeEED(out, dxfFile);
    // The entities follow the block's own groups.
    entities.write(out, dxfFile);
  }

  public DxfHandledObject getClone()
  {
    return new DxfBLOCK(this);
  }
}
