package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * A SOLID: a filled quadrilateral or triangle given by four corners (groups 10 to 13,
 * in the object coordinate system). Given three corners, the fourth equals the third.
 */
public class DxfSOLID extends DxfEntity
{
  /** The entity type "SOLID". */
  public static final String ENTITY_TYPE = "SOLID";
  /** The name of the main AutoCAD class connected with SOLID. */
  public static final String AUTOCAD_CLASS_NAME = "AcDbTrace";

  /** Groups 10 to 13 (x), 20 to 23 (y), 30 to 33 (z): the four corners, never {@code null}. */
  protected Point3D[] corner = {new Point3D(), new Point3D(), new Point3D(), new Point3D()};
  /** Whether the fourth corner was given. */
  private boolean fourthGiven;

  public DxfSOLID()
  {
  }

  public DxfSOLID(DxfSOLID original)
  {
    super(original);
    // Each corner is copied, so moving a point of the clone leaves the original unchanged.
    for (int i = 0; i < 4; i++)
    {
      corner[i] = new Point3D(original.corner[i]);
    }
    fourthGiven = original.fourthGiven;
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    // groupCode % 10 picks the corner, groupCode / 10 the coordinate: 23 is y of corner 3
    if (groupCode >= 10 && groupCode <= 33 && groupCode % 10 < 4)
    {
      setCoord(corner[groupCode % 10], groupCode / 10, value);
      // The fourth corner counts as given once any of 13, 23 or 33 is read.
      fourthGiven |= groupCode % 10 == 3;
      return true;
    }
    return super.setGroup(groupCode, value, dxfFile);
  }

  /**
   * Completes the corners once read, so that bounds and writing see all four.
   */
  public boolean finishRead(DxfFile dxfFile)
  {
    // Both finishRead and convert run preConvert. A second run only copies the third corner again.
    preConvert();
    return super.finishRead(dxfFile);
  }

  /**
   * Gives the fourth corner the place of the third if only three corners were given.
   * Runs before a converter gets this entity.
   */
  protected void preConvert()
  {
    if (!fourthGiven)
    {
      // This is a copy, not the same point. Corners (0,0), (1,0), (0,1) give a fourth at (0,1), a
      // triangle.
      corner[3] = new Point3D(corner[2]);
    }
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    preConvert();
    converter.convert(this, dxfFile, objectEnvironment);
  }

  /**
   * @param i the corner, 0 to 3
   * @return the corner itself
   */
  public Point3D getCorner(int i)
  {
    // The point itself is returned, so a caller changing it changes this solid.
    return corner[i];
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    writePreamble(out, dxfFile, true);
    for (int i = 0; i < 4; i++)
    {
      // Codes 10 to 13 write corners 0 to 3. All four are always written, so a three-corner solid
      // is written with four.
      out.write(10 + i, corner[i]);
    }
    writeUpward(out);
    writeEED(out, dxfFile);
  }

  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  public DxfHandledObject getClone()
  {
    return new DxfSOLID(this);
  }

  /**
   * Adds the corners, and with a thickness the corners lifted by it, through the
   * object coordinate system.
   */
  public void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile)
  {
    // The corners are in the object coordinate system, so they pass the arbitrary axis
    // transformation before the given one.
    final Transformation3D trafo = transformWithArbitraryAxisTransformation(transformation);
    for (Point3D c : corner)
    {
      bounds.add(trafo.mult(c));
      // The thickness lifts along object z, so each corner is added a second time at z plus
      // thickness. With 0, only the four corners count.
      if (thickness != 0)
      {
        bounds.add(trafo.mult(new Point3D(c.x, c.y, c.z + thickness)));
      }
    }
  }

  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile, bag);
    for (int i = 0; i < 4; i++)
    {
      // Property keys infSOLIDcorner1 to infSOLIDcorner4 go with group codes 10 to 13.
      bag.add(EntityPropertyInfo.get("infSOLIDcorner" + (i + 1), corner[i], 10 + i));
    }
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_SOLID;
  }

  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

  /**
   * @return the identity: a solid is not inserted
   */
  public Transformation3D getBasicInsertionTransformation()
  {
    return Transformation3D.IDENTITY;
  }
}
