package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Matrix3X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Base of all drawing entities. It holds the groups common to all entities:
 * layer (8), line type (6), colour (62), thickness (39), the extrusion direction
 * (210/220/230) and the paper space flag (67).
 */
public abstract class DxfEntity extends DxfHandledObject implements Dxf14Convertable
{
  /** The colour value BYLAYER, the default. */
  public static final short COLOR_BYLAYER = 256;
  /** The default extrusion direction. */
  private static final Vector3D Z_AXIS = new Vector3D(0, 0, 1);

  /** Group 8: layer name. */
  protected String layer = "0";
  /** Group 6: line type name, {@code null} for BYLAYER. */
  protected String lineType;
  /** Group 62: colour number. */
  protected short color = COLOR_BYLAYER;
  /** Group 39: thickness. */
  protected double thickness;
  /** Groups 210/220/230: extrusion direction. */
  protected Vector3D upward = new Vector3D(Z_AXIS);
  /** Group 67: entity in paper space. */
  protected boolean paperSpace;

  public DxfEntity()
  {
  }

  public DxfEntity(DxfEntity original)
  {
    super(original);
    layer = original.layer;
    lineType = original.lineType;
    color = original.color;
    thickness = original.thickness;
    // The vector is copied so the clone does not share the original's direction; the other fields
    // are immutable or primitive.
    upward = new Vector3D(original.upward);
    paperSpace = original.paperSpace;
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 8:
        layer = value;
        return true;
      case 6:
        lineType = value;
        return true;
      case 100:
        // AcDbEntity and the markers of entities with a class of their own are written anew;
        // entities that keep their groups keep the other markers.
        if (kept == null || "AcDbEntity".equals(value)) return true;
        return super.setGroup(groupCode, value, dxfFile);
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 62:
        color = value;
        return true;
      case 67:
        // Any non-zero value means paper space.
        paperSpace = value != 0;
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 39:
        thickness = value;
        return true;
      case 210:
      case 220:
      case 230:
        // 210, 220 and 230 give index 1, 2 and 3: e.g. 220 / 10 = 22, minus 20 is 2.
        setCoord(upward, groupCode / 10 - 20, value);
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  // get methods -----------------------------------------

  public String getLayer()
  {
    return layer;
  }

  public String getLineType()
  {
    return lineType;
  }

  /**
   * @return the colour number, 0 for BYBLOCK and 256 for BYLAYER
   */
  public short getColor()
  {
    return color;
  }

  public double getThickness()
  {
    return thickness;
  }

  /**
   * @return a copy of the extrusion direction
   */
  public Vector3D getUpwardDirection()
  {
    return new Vector3D(upward);
  }

  public boolean isInPaperSpace()
  {
    return paperSpace;
  }

  /**
   * Gets the collector for the entities that follow this one and belong to it
   * (the vertices of a POLYLINE, the entities of a BLOCK).
   * @return the collector, {@code null} if this entity has none
   */
  public DxfEntityCollector getEntityCollector()
  {
    return null;
  }

  // overrideables ---------------------------------------

  /**
   * @return the DXF name of this entity, e.g. "LINE"
   */
  public abstract String getEntityType();

  /**
   * @return the type constant of this entity for the converters
   */
  public abstract DxfConverter.EntityTypeEnum getEntityTypeEnum();

  /**
   * @return the transformation from this entity's own coordinates into the drawing's
   */
  public abstract Transformation3D getBasicInsertionTransformation();

  /**
   * Adds this entity to a bounds.
   * @param bounds the bounds to add to
   * @param transformation applied to the entity before it is added
   * @param dxfFile the DXF file this entity belongs to
   */
  public abstract void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile);

  /**
   * Converts this entity. This catch-all hands it to
   * {@link DxfConverter#convert(DxfEntity, DxfFile, AbstractCollection)}; entity classes
   * with an overload of their own override it.
   */
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // Here this is typed as DxfEntity, so the converter's catch-all overload is bound.
    converter.convert(this, dxfFile, objectEnvironment);
  }

  /**
   * Converts this entity with a converter for the R14 extensions. The R14 entities
   * override it; all others go on to {@link #convert(DxfConverter, DxfFile, AbstractCollection)}.
   */
  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // The upcast selects the other overload; without it the call would bind to this method and
    // recurse endlessly.
    convert((DxfConverter) converter, dxfFile, objectEnvironment);
  }

  /**
   * Collects the properties common to all entities.
   * @param dxfFile the DXF file this entity belongs to
   * @param bag the collection the {@link EntityPropertyInfo}s are added to
   */
  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    bag.add(EntityPropertyInfo.get("infENTITYtype", getEntityType(), 0));
    bag.add(EntityPropertyInfo.get("infENTITYhandle", handle, 5));
    bag.add(EntityPropertyInfo.get("infENTITYlayer", layer, 8));
    bag.add(EntityPropertyInfo.get("infENTITYlineType", lineType, 6));
    bag.add(EntityPropertyInfo.get("infENTITYcolor", color, 62));
    bag.add(EntityPropertyInfo.get("infENTITYthickness", thickness, 39));
    bag.add(EntityPropertyInfo.get("infENTITYupward", getUpwardDirection(), 210));
    bag.add(EntityPropertyInfo.get("infENTITYpaperSpace", paperSpace, 67));
  }

  // write -----------------------------------------------

  /**
   * Writes the groups common to all entities.
   * @param out where to write
   * @param dxfFile the DXF file this entity belongs to
   * @param withClassMarker whether the marker of {@link #getMainAutocadClassName()}
   *        follows (R13 and newer only)
   */
  protected void writePreamble(ExtendedDxfWriter out, DxfFile dxfFile, boolean withClassMarker) throws DxfException
  {
    final boolean r13 = dxfFile.isR13orNewer();
    out.write(0, getEntityType());
    // The last argument is the default: a value equal to it leaves the group out, so a missing
    // handle or line type, model space and thickness 0 are not written.
    out.write(5, handle, null);
    // Owner and subclass markers exist only from R13 on; an R12 file gets neither.
    if (r13)
    {
      out.write(330, owner, null);
      writeSubclassMarker(out, "AcDbEntity");
    }
    out.write(67, paperSpace, false);
    out.write(8, layer);
    out.write(6, lineType, null);
    out.writeColor(62, color, COLOR_BYLAYER);
    out.write(39, thickness, 0d);
    if (r13 && withClassMarker)
    {
      writeSubclassMarker(out, getMainAutocadClassName());
    }
    out.addWritePoints(1);
  }

  /**
   * Writes the extrusion direction unless it is the default 0,0,1.
   */
  protected void writeUpward(ExtendedDxfWriter out) throws DxfException
  {
    out.write(210, upward, Z_AXIS);
  }

  // helpers ---------------------------------------------

  /**
   * Puts this entity's object coordinate system in front of a transformation. The
   * system follows from the extrusion direction by the DXF arbitrary axis algorithm.
   * @param transformation applied after the object coordinate system
   * @return the combined transformation
   */
  protected Transformation3D transformWithArbitraryAxisTransformation(Transformation3D transformation)
  {
    final Vector3D n = getUpwardDirection();
    // Normalizing first lets a non-unit direction such as 0,0,2 match Z_AXIS and gives the axes
    // unit length.
    n.normalize();
    if (n.equals(Z_AXIS))
    {
      return transformation;
    }
    // Within 1/64 of the world Z axis, crossing with world Z would give a near-zero vector, so
    // world Y is used instead.
    final double limit = 1.0 / 64;
    final Vector3D ax = Math.abs(n.x) < limit && Math.abs(n.y) < limit
      ? new Vector3D(0, 1, 0).cross(n)
      : Z_AXIS.cross(n);
    ax.normalize();
    final Vector3D ay = n.cross(ax);
    ay.normalize();
    // The matrix columns are the object x, y and z axes in world coordinates; for n = 0,0,-1 they
    // are -1,0,0, 0,1,0 and 0,0,-1, so object x points along world -x.
    return transformation.mult(new Matrix3X3(ax.x, ay.x, n.x,
                                             ax.y, ay.y, n.y,
                                             ax.z, ay.z, n.z));
  }

  /**
   * Sets one coordinate of a point.
   * @param index 1 for x, 2 for y, 3 for z
   */
  protected static void setCoord(Point3D p, int index, double value)
  {
    switch (index)
    {
      case 1: p.x = value; break;
      case 2: p.y = value; break;
      // Any index other than 1 or 2 sets z.
      default: p.z = value; break;
    }
  }

  /**
   * Sets one coordinate of a vector.
   * @param index 1 for x, 2 for y, 3 for z
   */
  protected static void setCoord(Vector3D v, int index, double value)
  {
    switch (index)
    {
      case 1: v.x = value; break;
      case 2: v.y = value; break;
      default: v.z = value; break;
    }
  }

  /**
   * @return a copy of the point, {@code null} for {@code null}
   */
  protected static Point3D copy(Point3D p)
  {
    return Point3D.copy(p);
  }
}
