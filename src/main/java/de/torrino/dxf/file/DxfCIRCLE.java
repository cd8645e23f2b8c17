package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * A CIRCLE: center (groups 10/20/30, in the object coordinate system) and radius (40).
 */
public class DxfCIRCLE extends DxfEntity
{
  /** The entity type "CIRCLE". */
  public static final String ENTITY_TYPE = "CIRCLE";
  /** The name of the main AutoCAD class connected with CIRCLE. */
  public static final String AUTOCAD_CLASS_NAME = "AcDbCircle";

  /** Groups 10/20/30: center. */
  protected Point3D center = new Point3D();
  /** Group 40: radius. */
  protected double radius;

  public DxfCIRCLE()
  {
  }

  public DxfCIRCLE(DxfCIRCLE original)
  {
    super(original);
    center = new Point3D(original.center);
    radius = original.radius;
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 10:
      case 20:
      case 30:
        // Dividing the group code by 10 gives the axis: 10, 20 and 30 become 1, 2 and 3.
        setCoord(center, groupCode / 10, value);
        return true;
      case 40:
        radius = value;
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  /**
   * @return the center itself, in the object coordinate system
   */
  public Point3D getCenter()
  {
    // This is the stored point, not a copy, so changing it moves the circle.
    return center;
  }

  public double getRadius()
  {
    return radius;
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    writePreamble(out, dxfFile, true);
    out.write(10, center);
    out.write(40, radius);
    writeUpward(out);
    writeEED(out, dxfFile);
  }

  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  public DxfHandledObject getClone()
  {
    return new DxfCIRCLE(this);
  }

  /**
   * Adds 16 points of the circle, the four quadrant points among them, and with a
   * thickness the same points lifted by it, all through the object coordinate system.
   */
  public void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile)
  {
    // The center and the points below lie in the object coordinate system. They are mapped through
    // its axes before the given transformation.
    final Transformation3D trafo = transformWithArbitraryAxisTransformation(transformation);
    for (int i = 0; i < 16; i++)
    {
      // The angle steps by π/8, that is 22.5°. Steps 0, 4, 8 and 12 give the quadrant points at
      // 0°, 90°, 180° and 270°.
      final double alpha = i * Math.PI / 8;
      final Point3D p = center.plus(new Vector3D(radius * Math.cos(alpha), radius * Math.sin(alpha), 0));
      bounds.add(trafo.mult(p));
      // With zero thickness only the 16 points in the circle's plane are added.
      if (thickness != 0)
      {
        // The thickness runs along the object z axis, so the lifted points bound the far end of
        // the extruded circle.
        p.z += thickness;
        bounds.add(trafo.mult(p));
      }
    }
  }

  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile, bag);
    bag.add(EntityPropertyInfo.get("infCIRCLEcenter", center, 10));
    bag.add(EntityPropertyInfo.get("infCIRCLEradius", radius, 40));
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_CIRCLE;
  }

  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

  /**
   * @return the identity: a circle is not inserted
   */
  public Transformation3D getBasicInsertionTransformation()
  {
    return Transformation3D.IDENTITY;
  }
}
