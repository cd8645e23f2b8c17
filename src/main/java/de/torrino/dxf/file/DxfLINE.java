/*
 * Holds a line entity as two endpoints, filled coordinate by coordinate from DXF group codes while
 * reading and written back after the common preamble, with the upward direction and extended data
 * after the points. Bounds cover both endpoints and, for a nonzero thickness, the same two points
 * moved along the upward direction. Lines sort by start point, then by end point.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.util.AbstractCollection;
import java.util.Collection;

public class DxfLINE
        extends DxfEntity
        implements Comparable
{
    public static final String ENTITY_TYPE = "LINE";
    public static final String AUTOCAD_CLASS_NAME = "AcDbLine";

    /**
     * Index 0 is the start and index 1 the end. The two-point constructor, the setters and the
     * getters store or return these objects directly, so a caller that changes a returned or
     * passed point changes this line.
     */
    protected Point3D end[] = new Point3D[2];
    public DxfLINE()
    {
        end[0] = new Point3D();
        end[1] = new Point3D();
    }

    public DxfLINE(final Point3D start, final Point3D end)
    {
        this.end[0] = start;
        this.end[1] = end;
    }

    /**
     * Create a deep copy of the argument
     *
     * @param line a {@link DxfLINE}.
     */
    public DxfLINE(final DxfLINE line)
    {
        super(line);
        end[0] = copy(line.end[0]);
        end[1] = copy(line.end[1]);
    }

    public boolean setGroup(final short id, final double value, final DxfFile file)
    {
        switch (id)
        {
            case 10:
            case 20:
            case 30:
            case 11:
            case 21:
            case 31:
                // id % 10 picks the endpoint (10, 20, 30 give end[0]; 11, 21, 31 give end[1]) and
                // id / 10 gives the coordinate index 1 to 3, so code 21 sets index 2 of end[1].
                setCoord(end[id % 10], id / 10, value);
                return true;

            default:
                return super.setGroup(id, value, file);
        }
    }

    public void convert(final DxfConverter converter, final DxfFile file, final AbstractCollection addition)
    {
        converter.convert(this, file, addition);
    }

    /**
     * Method getStartPoint
     *
     * @return a {@link de.torrino.trafo.Point3D}.
     */
    public final Point3D getStartPoint()
    {
        return end[0];
    }

    /**
     * Method getEndPoint
     *
     * @return a {@link de.torrino.trafo.Point3D}.
     */
    public final Point3D getEndPoint()
    {
        return end[1];
    }

    /**
     * Method getPoint
     *
     * @param nr an int.
     * @return a {@link de.torrino.trafo.Point3D}.
     */
    public final Point3D getPoint(final int nr)
    {
        // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return end[nr];
    }

    /**
     * Method setStartPoint
     *
     * @param start a {@link de.torrino.trafo.Point3D}.
     */
    public void setStartPoint(final Point3D start)
    {
        end[0] = start;
    }

    /**
     * Method setEndPoint
     *
     * @param endPoint a {@link de.torrino.trafo.Point3D}.
     */
    public void setEndPoint(final Point3D endPoint)
    {
        end[1] = endPoint;
    }

    /**
     * Method swapPoints
     */
    public void swapPoints()
    {
        // Swaps the two references, which reverses the line's direction without creating new
        // points.
        final Point3D h = end[0];
        end[0] = end[1];
        end[1] = h;
    }

    /**
     * Method getMainAutocadClassName
     *
     * @return a String.
     */
    public String getMainAutocadClassName()
    {
        return AUTOCAD_CLASS_NAME;
    }

    public int prepareWrite(final DxfFile file)
    {
        // The 2 matches the two points counted by addWritePoints in write; both numbers must
        // change together if points are added.
        return super.prepareWrite(file) + 2;
    }


    public void write(final ExtendedDxfWriter out, final DxfFile file)
            throws DxfException
    {
        // The preamble comes first and the extended data last, with the two points and the upward
        // direction in between.
        writePreamble(out, file, true);
        out.write(10, getStartPoint());
        out.write(11, getEndPoint());
        out.addWritePoints(2);
        writeUpward(out);
        writeEED(out, file);
    }

    public DxfHandledObject getClone()
    {
        return new DxfLINE(this);
    }

    public void addBounds(final Bounds b, final Transformation3D m, final DxfFile file)
    {
        b.add(m.mult(end[0]));
        b.add(m.mult(end[1]));
        // With thickness 2, upward direction (0,0,1) and an endpoint at (1,0,0), the point (1,0,2)
        // is also added, so the box holds the extruded wall.
        final double t = getThickness();
        if (t != 0)
        {
            final Vector3D up = getUpwardDirection().mult(t);
            b.add(m.mult(end[0].plus(up)));
            b.add(m.mult(end[1].plus(up)));
        }
    }

    /**
     * Method collectProperties
     *
     * @param file a {@link de.torrino.dxf.file.DxfFile}.
     * @param props a {@link java.util.Collection}.
     */
    public void collectProperties(final DxfFile file,
            final Collection props)
    {
        super.collectProperties(file, props);
        props.add(EntityPropertyInfo.get("infLINEpoint1", end[0], 10));
        props.add(EntityPropertyInfo.get("infLINEpoint2", end[1], 11));
    }

    /**
     * Method getEntityTypeEnum
     *
     * @return a {@link de.torrino.dxf.file.DxfConverter.EntityTypeEnum}.
     */
    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return DxfConverter.ENTITY_TYPE_LINE;
    }

    /**
     * Method toProtoLine
     *
     * @return a {@link de.torrino.dxf.file.ProtoLine}.
     */
    public ProtoLine toProtoLine()
    {
        // The stored endpoint objects are passed on as they are, in start-to-end order.
        final ProtoLine rep = new ProtoLine();
        rep.addVertex(getStartPoint());
        rep.addVertex(getEndPoint());
        return rep;
    }

    /**
     * Method getEntityType
     *
     * @return a String.
     */
    public String getEntityType()
    {
        return ENTITY_TYPE;
    }
    
    public Transformation3D getBasicInsertionTransformation()
    {
        // does not support insertions
        return Transformation3D.IDENTITY;
    }
    
    public int compareTo(Object o)
    {
        // Any object that is not a DxfLINE sorts after this line; otherwise the end points decide
        // only when the start points compare equal.
        if (!(o instanceof DxfLINE)) return -1;
        DxfLINE other = (DxfLINE) o;
        int result = getStartPoint().compareTo(other.getStartPoint());
        if (result == 0) result = getEndPoint().compareTo(other.getEndPoint());
        return result;
    }
}
