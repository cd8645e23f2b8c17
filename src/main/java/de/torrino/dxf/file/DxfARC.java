package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.AbstractCollection;
import java.util.Collection;

public class DxfARC extends DxfCIRCLE
{
  // static definitions ---------------------------------

  /** The entity type "ARC". */
  public static final String ENTITY_TYPE = "ARC";

  /** The name of the main AutoCAD class connected with DxfARC. */
  public static final String AUTOCAD_CLASS_NAME =
    "AcDbArc";


  // Instance variables ---------------------------------
  /** Group 50 : Start angle. */
  private double startAngle;

  /** Group 51 : End angle. */
  private double endAngle;

  // Constructors ---------------------------------------

  public DxfARC()
  {
  }

  public DxfARC(DxfARC original)
  {
    super(original);
    this.startAngle = original.startAngle;
    this.endAngle   = original.endAngle;
  }

  // Getter and Setter ----------------------------------

  /**
   * Sets the group value for a non-String group.
   * @param groupCode
   *        the group code.
   * @param groupValue
   *        the value of the group.
   * @param dxfFile
   *        the DXF file this DXF object belongs to.
   * @return
   *          <code>true</code>, if the group applies.
   *          If the group does not apply, the method
   *          of the super class will be called.
   */
  public boolean setGroup(short groupCode, double groupValue, DxfFile dxfFile)
  {
    switch(groupCode)
    {
      case 50:
        // Group values are read in degrees and stored in radians, so 90 becomes PI/2. The setters
        // below take radians directly, and collectProperties converts back to degrees.
        startAngle = groupValue * Math.PI / 180.0d;
        break;
      case 51:
        endAngle = groupValue * Math.PI / 180.0d;
        break;
      default:
        return super.setGroup(groupCode, groupValue, dxfFile);
    }
    return true;
  }

  // Convert --------------------------------------------
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }


  // get- , set-methods ---------------------------------
  public final double getStartAngle()
  {
    return startAngle;
  }

  public final double getEndAngle()
  {
    return endAngle;
  }

  public void setStartAngle(double v)
  {
    startAngle = v;
  }

  public void setEndAngle(double v)
  {
    endAngle = v;
  }




  // write ----------------------------------------------

  @Override
  public int prepareWrite(DxfFile dxfFile)
  {
    // Four write points more than the circle, matching addWritePoints(4) at the end of write.
    return super.prepareWrite(dxfFile)+4;
  }

  public void write(ExtendedDxfWriter ps, DxfFile dxfFile) throws DxfException
  {
    writePreamble(ps, dxfFile, true);
    ps.write(10, getCenter());
    ps.write(40, getRadius());
    // R13 and newer files put the upward vector and the AcDbArc subclass marker between the radius
    // and the angles. Older files write the upward vector after the angles.
    boolean r13 = dxfFile.isR13orNewer();
    if(r13)
    {
      writeUpward(ps);
      writeSubclassMarker(ps, AUTOCAD_CLASS_NAME);
    }
    ps.writeAngle(50, getStartAngle());
    ps.writeAngle(51, getEndAngle());
    if(!r13)
    {
      writeUpward(ps);
    }
    writeEED(ps, dxfFile);
    ps.addWritePoints(4);
  }

  public String getMainAutocadClassName()
  {
    // This returns the circle class name. AUTOCAD_CLASS_NAME appears only as the subclass marker
    // written above.
    return DxfCIRCLE.AUTOCAD_CLASS_NAME;
  }

  public DxfHandledObject getClone()
  {
    return new DxfARC(this);
  }

  // Bounds ---------------------------------------------

  /**
   * Adds this object to a bounds.
   * @param bounds
   *        The bounds to which this object has to be
   *        added.
   * @param transformation
   *        A possible translation that has to be performed
   *        before the object is added.
   * @param dxfFile
   *        The DXF file this object belongs to.
   */
  public void addBounds(Bounds bounds, Transformation3D transformation, DxfFile dxfFile)
  {
    Transformation3D trafo = transformWithArbitraryAxisTransformation(transformation);
    // The bounds come from 17 sampled points, start and end included, in 16 equal steps. Points
    // between the samples are not added. The sweep runs counter-clockwise from start to end.
    double sweep = endAngle - startAngle;
    while (sweep < 0) sweep += 2*Math.PI;
    double dAngle = sweep/16;
    double thickness = getThickness();
    double alpha = startAngle;
    for(int i=0; i<=16; i++, alpha += dAngle)
    {
      Vector3D vec = new Vector3D(radius*Math.cos(alpha),radius*Math.sin(alpha),0);
      Point3D p = center.plus(vec);
      bounds.add(trafo.mult(p));
      // With a thickness, each sample is added a second time lifted by the thickness,
      // before transformation.
      if(thickness != 0)
      {
        p.z += thickness;
        bounds.add(trafo.mult(p));
      }
    }
  }

  // properties -----------------------------------------
  /**
   * Collects the properties of this object.
   *
   * @param dxfFile
   *          the DXF file connected with this object.
   * @param bag
   *          an empty collection where the present properties are put in.
   */
  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile, bag);
    // Shown in degrees, converted back from the stored radians.
    bag.add(EntityPropertyInfo.get("infARCstartAngle", Math.toDegrees(startAngle), 50));
    bag.add(EntityPropertyInfo.get("infARCendAngle", Math.toDegrees(endAngle), 51));
  }

  /**
   * Gets the ARC as a list of line segments.
   * @param approximationLevel
   *        number of points that describe a whole circle
   * @return
   *        the ARC as a {@link ProtoLine}.
   */
  public ProtoLine toProtoLine(int approximationLevel)
  {
    double radius     = getRadius();
    double startAngle = getStartAngle();
    double endAngle   = getEndAngle();
    Point3D center = getCenter();

    ProtoLine proto = new ProtoLine();
    // A zero radius or equal angles gives a single vertex at the center.
    if(radius > 0 && endAngle != startAngle)
    {
      // we have an angle in radian here, start and end
      while(endAngle<startAngle) endAngle += 2*Math.PI;
      while((endAngle-startAngle)>(2*Math.PI+1e-8)) endAngle -= 2*Math.PI;

      // "numberOfSegments" is the number of segments the ARC
      // is subdivided to
      int numberOfSegments =
        (int) Math.ceil((approximationLevel * (endAngle-startAngle)/2.0d) / Math.PI);
      // After the loops above, the sweep end minus start lies in [0, 2π+1e-8]. The segment count
      // scales approximationLevel, the points per full circle, by the sweep. For example, level 36
      // and a 90° arc give ceil(36·(π/2)/2/π) = 9 segments, with a minimum of 2.
      if(numberOfSegments<2) numberOfSegments = 2;

      // This is the angle for each segment
      double partialAngle = (endAngle-startAngle)/numberOfSegments;

      // A sweep of 2π or slightly more is drawn as a closed polyline.
      boolean close = (endAngle-startAngle) >= 2*Math.PI;
      // A zero sweep happens when the angles differ by a multiple of 2π, for example 0 and −2π. It
      // is drawn as a full circle with approximationLevel segments.
      if(partialAngle==0)
      {
        // we have a full circle
        close = true;
        numberOfSegments = approximationLevel;
        partialAngle = Math.PI*2/numberOfSegments;
      }
      int indexLimit = numberOfSegments;
      // For an open arc the segment count is increased by one.
      if(!close)
      {
        numberOfSegments++;
      }

      // calculate the points
      double alpha = startAngle;
      // indexLimit+1 vertices are added, the last one at the end angle. For a closed arc, that
      // last vertex lies on the first one.
      for(int i=0; i<=indexLimit; i++)
      {
        proto.addVertex(center.x + radius*Math.cos(alpha),
                        center.y + radius*Math.sin(alpha),
                        center.z);
        alpha += partialAngle;
      }

      // Close the polyline if necessary.
      if(close) proto.close();
      return proto;
    }
    else
    {
      proto.addVertex(center);
      return proto;
    }
  }



  /**
   * Gets the DxfARC as a list of {@link Point3D Point}s.
   *
   * @param approximationLevel
   *          the approximation quality.
   *          This the number of points describing the whole circle.
   * @return
   *          a {@link Point3D Point3D} array containing the points.
   */
  public Point3D[] toPointArray(int approximationLevel)
   {
     double radius     = getRadius();
     double startAngle = getStartAngle();
     double endAngle   = getEndAngle();
     Point3D center = getCenter();

     // This uses the same normalization and segment count as toProtoLine, but the closed case is
     // not marked in the returned array.
     if(radius > 0 && endAngle != startAngle)
     {
       // we have an angle in radian here, start and end
       while(endAngle<startAngle) endAngle += 2*Math.PI;
       while((endAngle-startAngle)>(2*Math.PI+1e-8)) endAngle -= 2*Math.PI;

       // "numberOfSegments" is the number of segments the ARC
       // is subdivided to
       int numberOfSegments =
         (int) Math.ceil((approximationLevel * (endAngle-startAngle)/2.0d) / Math.PI);
       if(numberOfSegments<2) numberOfSegments = 2;

       // This is the angle for each segment
       double partialAngle = (endAngle-startAngle)/numberOfSegments;

       boolean close = (endAngle-startAngle) >= 2*Math.PI;
       if(partialAngle==0)
       {
         // we have a DxfCIRCLE
         close = true;
         numberOfSegments = approximationLevel;
         partialAngle = Math.PI*2/numberOfSegments;
       }
       int indexLimit = numberOfSegments;
       Point3D[] ret = new Point3D[indexLimit + 1];
       // For an open arc the segment count is increased by one.
       if(!close)
       {
         numberOfSegments++;
       }

       // calculate the points
       double alpha = startAngle;
       for(int i=0; i<=indexLimit; i++)
       {
         ret[i] = new Point3D(center.x + radius*Math.cos(alpha),
                              center.y + radius*Math.sin(alpha),
                              center.z);
         alpha += partialAngle;
       }

       return ret;
     }
     else
     {
       // A degenerate arc yields one point, a copy of the center.
       Point3D [] ret = new Point3D[1];
       ret[0] = new Point3D(center);
       return ret;
     }
   }



  // Overrideables --------------------------------------

  /**
   * Gets the {@link DxfConverter.EntityTypeEnum}
   * for this entity type.
   * This is returned from the {@link #getEntityType()} method,
   * but also used for switches.
   * @return
   *      the enum value.
   */
  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_ARC;
  }

  /**
   * Gets the entity type.
   *
   * @return
   *          a constant from {@link DxfFile}.entity
   *          representing the entity type
   *          represented by this object.
   */
  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

}
