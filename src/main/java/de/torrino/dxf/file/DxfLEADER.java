package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.geom.GeometryTool;
import de.torrino.geom.PolygonShape;
import de.torrino.i18n.I18n;
import de.torrino.trafo.Matrix3X3;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.awt.Shape;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A LEADER entity.
 */
public class DxfLEADER extends DxfEntity
{
    public static final String ENTITY_TYPE = "LEADER";
    public static final String AUTOCAD_CLASS_NAME = "AcDbLeader";

    /**
     * Creation flag values 0 to 3. collectProperties shows any other value as unknown.
     */
    public static final short LEADER_CREATED_WITH_TEXT_ANNOTATION = 0;
    public static final short LEADER_CREATED_WITH_TOLERANCE_ANNOTATION = 1;
    public static final short LEADER_CREATED_WITH_BLOCK_REFERNCE_ANNOTATION = 2;
    public static final short LEADER_CREATED_WITHOUT_ANNOTATION = 3;


    private String dimensionStyleName;
    private boolean arrowHead = true;
    private boolean splinePath;
    private short leaderCreationFlag = LEADER_CREATED_WITHOUT_ANNOTATION;
    private boolean hooklineDirHorizontal /* or opposite */ = true;
    private boolean hookline = true;
    private double annotationHeight;
    private double annotationWidth;
    /**
     * These are Point3D elements in file order, with vertex 0 as the arrow tip. Null means no
     * vertex was read or set, and every reader treats null as zero vertices.
     */
    private List vertices;
    private short specialColor;
    private DxfHandle annotationHandle;
    private Vector3D horizontalDirection = new Vector3D(1, 0, 0);
    private Vector3D offsetFromBlockReference = new Vector3D();
    private Vector3D offsetFromAnnotationPoint = new Vector3D();

    public DxfLEADER()
    {
    }

    /**
     * The vertices and the three vectors are copied point by point, so the copy can be changed on
     * its own. The annotation handle is shared.
     */
    public DxfLEADER(final DxfLEADER l)
    {
        super(l);
        this.dimensionStyleName = l.dimensionStyleName;
        this.arrowHead = l.arrowHead;
        this.splinePath = l.splinePath;
        this.leaderCreationFlag = l.leaderCreationFlag;
        this.hooklineDirHorizontal = l.hooklineDirHorizontal;
        this.hookline = l.hookline;
        this.annotationHeight = l.annotationHeight;
        this.annotationWidth = l.annotationWidth;
        if (l.vertices != null)
        {
            this.vertices = new ArrayList(l.vertices.size());
            for (Iterator it = l.vertices.iterator(); it.hasNext();)
            {
                Point3D p = (Point3D)it.next();
                this.vertices.add(new Point3D(p));
            }
        }
        this.specialColor = l.specialColor;
        this.annotationHandle = l.annotationHandle;
        this.horizontalDirection = new Vector3D(l.horizontalDirection);
        this.offsetFromBlockReference = new Vector3D(l.offsetFromBlockReference);
        this.offsetFromAnnotationPoint = new Vector3D(l.offsetFromAnnotationPoint);
    }

    /**
     * Only the four LEADER_CREATED_* values are accepted. Any other value is ignored and the
     * previous flag stays. Group 73 in setGroup stores its value unchecked.
     */
    public void setLeaderCreationFlag(final short creationFlag)
    {
        switch (creationFlag)
        {
            case LEADER_CREATED_WITH_TEXT_ANNOTATION:
            case LEADER_CREATED_WITH_TOLERANCE_ANNOTATION:
            case LEADER_CREATED_WITH_BLOCK_REFERNCE_ANNOTATION:
            case LEADER_CREATED_WITHOUT_ANNOTATION:
                leaderCreationFlag = creationFlag;
                break;
        }
    }

    public short getLeaderCreationFlag()
    {
        return leaderCreationFlag;
    }

    public String getDimensionStyleName()
    {
        return dimensionStyleName;
    }

    public void setDimensionStyleName(final String dimensionStyleName)
    {
        this.dimensionStyleName = dimensionStyleName;
    }

    public boolean hasArrowHead()
    {
        return arrowHead;
    }

    public void setArrowHead(final boolean arrowHead)
    {
        this.arrowHead = arrowHead;
    }

    public boolean isSplinePath()
    {
        return splinePath;
    }

    public void setSplinePath(final boolean splinePath)
    {
        this.splinePath = splinePath;
    }

    public boolean isHooklineDirHorizontal()
    {
        return hooklineDirHorizontal;
    }

    public void setHooklineDirHorizontal(final boolean hooklineDirHorizontal)
    {
        this.hooklineDirHorizontal = hooklineDirHorizontal;
    }

    public boolean hasHookline()
    {
        return hookline;
    }

    public void setHookline(final boolean hookline)
    {
        this.hookline = hookline;
    }

    public double getAnnotationHeight()
    {
        return annotationHeight;
    }

    public void setAnnotationHeight(final double annotationHeight)
    {
        this.annotationHeight = annotationHeight;
    }

    public double getAnnotationWidth()
    {
        return annotationWidth;
    }

    public void setAnnotationWidth(final double annotationWidth)
    {
        this.annotationWidth = annotationWidth;
    }

    public int getNumberOfVertices()
    {
        // Null vertices count as zero.
        return vertices == null ? 0 : vertices.size();
    }

    /**
     * The result holds copies, so changing them does not change the leader. Without vertices it is
     * an empty array, never null.
     */
    public Point3D[] getVertices()
    {
        if (vertices == null) return new Point3D[0];
        final Point3D[] buf = new Point3D[vertices.size()];
        for (int i = 0; i < buf.length; i++)
            buf[i] = new Point3D((Point3D)vertices.get(i));
        return buf;
    }

    /**
     * vv must not be null. Each point is copied, so the caller keeps its own instances.
     */
    public void setVertices(final Point3D[] vv)
    {
        vertices = new ArrayList(vv.length);
        for (int i = 0; i < vv.length; i++)
            vertices.add(new Point3D(vv[i]));
    }

    public short getSpecialColor()
    {
        return specialColor;
    }

    public void setSpecialColor(final short specialColor)
    {
        this.specialColor = specialColor;
    }

    public DxfHandle getAnnotationHandle()
    {
        return annotationHandle;
    }

    public void setAnnotationHandle(final DxfHandle annotationHandle)
    {
        this.annotationHandle = annotationHandle;
    }

    /**
     * A copy is returned so callers cannot change the stored direction.
     */
    public Vector3D getHorizontalDirection()
    {
        return new Vector3D(horizontalDirection);
    }

    public void setHorizontalDirection(final Vector3D direction)
    {
        horizontalDirection = new Vector3D(direction);
    }

    /**
     * Get the distance vector between the end point of the leader and the block reference.
     *
     * @return a new {@link Vector3D}, never null. A 0-length vector if not set.
     * @see DxfEntity#getUpwardDirection()
     * @see #getHorizontalDirection()
     */
    public Vector3D getOffsetFromBlockReference()
    {
        return new Vector3D(offsetFromBlockReference);
    }

    public void setOffsetFromBlockReference(final Vector3D blockReference)
    {
        offsetFromBlockReference = new Vector3D(blockReference);
    }

    public Vector3D getOffsetFromAnnotationPoint()
    {
        return new Vector3D(offsetFromAnnotationPoint);
    }

    public void setOffsetFromAnnotationPoint(final Vector3D annotationPoint)
    {
        offsetFromAnnotationPoint = new Vector3D(annotationPoint);
    }


    public boolean setGroup(final short id, final String value, final DxfFile file)
    {
        switch (id)
        {
            case 3 :
                dimensionStyleName = value;
                break;
            case 340:
                annotationHandle = handleFromString(value);
                break;
            default:
                return super.setGroup(id, value, file);
        }
        return true;
    }

    public boolean setGroup(final short id, final short value, final DxfFile file)
    {
        switch (id)
        {
            case 71:
                arrowHead = (value != 0);
                break;
            case 72:
                splinePath = (value != 0);
                break;
            case 73:
                leaderCreationFlag = value;
                break;
            case 74:
                hooklineDirHorizontal = (value != 0);
                break;
            case 75:
                hookline = (value != 0);
                break;
            case 76:
                // Group 76 replaces the vertex list, so it must come before the vertex groups, or
                // the vertices read so far are dropped. A count of zero or less leaves the list as
                // it is.
                if (value > 0) vertices = new ArrayList(value);
                break;
            case 77:
                specialColor = value;
                break;
            default:
                return super.setGroup(id, value, file);
        }
        return true;
    }

    public boolean setGroup(final short id, final double value, final DxfFile file)
    {
        switch (id)
        {
            case 40:
                annotationHeight = value;
                break;
            case 41:
                annotationWidth = value;
                break;
            case 10:
                // Each group 10 starts a new vertex, and groups 20 and 30 fill y and z of the last
                // vertex. So every vertex must arrive as 10, then 20, then 30. A 20 or 30 before
                // any 10 creates a vertex holding only that coordinate.
                if (vertices == null) vertices = new ArrayList();
                vertices.add(new Point3D(value, 0, 0));
                break;
            case 20:
                if (vertices == null || vertices.size() == 0)
                {
                    if (vertices == null) vertices = new ArrayList();
                    vertices.add(new Point3D(0, value, 0));
                }
                else ((Point3D)vertices.get(vertices.size() - 1)).y = value;
                break;
            case 30:
                if (vertices == null || vertices.size() == 0)
                {
                    if (vertices == null) vertices = new ArrayList();
                    vertices.add(new Point3D(0, 0, value));
                }
                else ((Point3D)vertices.get(vertices.size() - 1)).z = value;
                break;
            case 211:
            case 221:
            case 231:
                // (id - 201) / 10 maps 211, 221, 231 to 1, 2, 3. This is the same coordinate index
                // that groups 10, 20, 30 give as code / 10.
                setCoord(horizontalDirection, (id - 201)/10, value);
                break;
            case 212:
            case 222:
            case 232:
                // (id - 202) / 10 maps 212, 222, 232 to 1, 2, 3.
                setCoord(offsetFromBlockReference, (id - 202)/10, value);
                break;
            case 213:
            case 223:
            case 233:
                // (id - 203) / 10 maps 213, 223, 233 to 1, 2, 3.
                setCoord(offsetFromAnnotationPoint, (id - 203)/10, value);
                break;
            default:
                return super.setGroup(id, value, file);
        }
        return true;
    }

    /**
     * Only the vertices count for the bounds. The arrow head and annotation are not included.
     * Without vertices the bounds stay unchanged.
     */
    public void addBounds(final Bounds bounds, final Transformation3D tf, final DxfFile file)
    {
        if (vertices == null) return;

        for (Iterator it = vertices.iterator(); it.hasNext();)
        {
            final Point3D p = (Point3D)it.next();
            bounds.add(tf.mult(p));
        }
    }

    public DxfHandledObject getClone()
    {
        return new DxfLEADER(this);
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

    /**
     * Method prepareWrite
     *
     * @param file a {@link DxfFile}.
     * @return an int.
     */
    public int prepareWrite(final DxfFile file)
    {
        // Only R13 and newer files get this entity. Older files count 0 and write emits nothing.
        // The count grows by one per vertex, so 3 vertices give super's count + 14.
        if (file.isR13orNewer())
        {
            int nr = super.prepareWrite(file);
            nr += 11;
            nr += (vertices == null ? 0 : vertices.size());
            return nr;
        }
        else return 0;
    }

    /**
     * {@inheritDoc}
     * Method to write the content of the entity in dxf syntax.
     *
     * @param out  the dxf writer to write to
     * @param file a {@link de.torrino.dxf.file.DxfFile}.
     * @throws de.torrino.dxf.file.DxfException if any.
     */
    public void write(final ExtendedDxfWriter out, final DxfFile file)
            throws DxfException
    {
        // Nothing is written for files before R13, matching the 0 returned by prepareWrite.
        if (file.isR13orNewer())
        {
            // dxf from R13 on
            writePreamble(out, file, true);
            if (dimensionStyleName != null) out.write(3, dimensionStyleName);
            out.write(71, arrowHead);
            out.write(72, splinePath);
            out.write(73, leaderCreationFlag);
            out.write(74, hooklineDirHorizontal);
            out.write(75, hookline);
            out.write(40, annotationHeight);
            out.write(41, annotationWidth);
            if (vertices != null)
            {
                // The count 76 must come before the vertex groups, because reading group 76 resets
                // the vertex list.
                out.write(76, vertices.size());
                for (Iterator it = vertices.iterator(); it.hasNext();)
                {
                    final Point3D v = (Point3D)it.next();
                    out.write(10, v);
                }
                out.addWritePoints(vertices.size());
            }
            else out.write(76, 0);
            out.write(77, specialColor, 0);
            out.write(340, annotationHandle, null);
            writeUpward(out);
            out.write(211, horizontalDirection);
            out.write(212, offsetFromBlockReference);
            out.write(213, offsetFromAnnotationPoint);
            out.addWritePoints(11);
            writeEED(out, file);
        }
    }

    /**
     * {@inheritDoc}
     * Method to ask for converting the entity.
     * <p>
     * This method calls the corresponding <tt>convert</tt> method
     * of the converter.
     *
     * @param converter an entity converter.
     * @param file      the file the entity belongs to
     * @param additions a collection to contain additional entities to be drawn.
     * @see Dxf14Converter#convert Dxf14Converter.convert()
     */
    public void convert(final Dxf14Converter converter, final DxfFile file, final AbstractCollection additions)
    {
        converter.convert(this, file, additions);
    }
    
    /**
     * {@inheritDoc}
     */
    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        return Dxf14Converter.ENTITY_TYPE_LEADER;
    }

    /**
     * Method collectProperties
     *
     * @param file a {@link DxfFile}.
     * @param props a {@link Collection}.
     */
    public void collectProperties(final DxfFile file,
            final Collection props)
    {
        super.collectProperties(file, props);
        props.add(EntityPropertyInfo.get("infLEADERdimStyle", dimensionStyleName, 3));
        props.add(EntityPropertyInfo.get("infLEADERarrowHead", arrowHead, 71));
        props.add(EntityPropertyInfo.get("infLEADERsplinePath", splinePath, 72));
        String valKey;
        switch (leaderCreationFlag)
        {
            case LEADER_CREATED_WITH_TEXT_ANNOTATION:
                valKey = "valLEADER_CREATED_WITH_TEXT_ANNOTATION";
                break;
            case LEADER_CREATED_WITH_TOLERANCE_ANNOTATION:
                valKey = "valLEADER_CREATED_WITH_TOLERANCE_ANNOTATION";
                break;
            case LEADER_CREATED_WITH_BLOCK_REFERNCE_ANNOTATION:
                valKey = "valLEADER_CREATED_WITH_BLOCK_REFERENCE_ANNOTATION";
                break;
            case LEADER_CREATED_WITHOUT_ANNOTATION:
                valKey = "valLEADER_CREATED_WITHOUT_ANNOTATION";
                break;
            default:
                valKey = "valUNKNOWN";
                break;
        }
        props.add(EntityPropertyInfo.get("infLEADERcreationFlag",
                I18n.getString(valKey),
                73));
        props.add(EntityPropertyInfo.get("infLEADERhasHookline", hookline, 75));
        valKey = hooklineDirHorizontal
                ? "valLEADERhooklineParallelHorizontal"
                : "valLEADERhooklineOppositeHorizontal";
        props.add(EntityPropertyInfo.get("infLEADERhookLineDir",
                I18n.getString(valKey),
                74));
        props.add(EntityPropertyInfo.get("infLEADERannotationHeight", annotationHeight, 40));
        props.add(EntityPropertyInfo.get("infLEADERannotationWidth", annotationWidth, 41));
        int nrVertices = getNumberOfVertices();
        props.add(EntityPropertyInfo.get("infLEADERnrVertices", nrVertices, 76));
        if (vertices != null)
        {
            for (Iterator it = vertices.iterator(); it.hasNext();)
            {
                final Point3D v = (Point3D)it.next();
                props.add(EntityPropertyInfo.get("infLEADERvertex", v, 10));
            }
        }
        props.add(EntityPropertyInfo.get("infLEADERspecialColor", specialColor, 77));
        props.add(EntityPropertyInfo.get("infLEADERhorizontalDir", horizontalDirection, 211));
        // The handle and both offsets are listed only when the leader has an annotation.
        if (leaderCreationFlag != LEADER_CREATED_WITHOUT_ANNOTATION)
        {
            props.add(EntityPropertyInfo.get("infLEADERannotationHandle", annotationHandle, 340));
            props.add(EntityPropertyInfo.get("infLEADERblockRefOffset", offsetFromBlockReference, 212));
            props.add(EntityPropertyInfo.get("infLEADERannotationOffset", offsetFromAnnotationPoint, 213));
        }
    }

    /**
     * Get the leader arrow head shape in "standard" orientation
     * and scale ({@link #getArrowHeadTransformation}, origin at head).
     *
     * @param dds setings from DIMSTYLE
     * @return a {@link PolygonShape} or null.
     * @see #getHorizontalDirection()
     * @see #hasArrowHead()
     * @see #getVertices()
     * @see DxfLEADER#getArrowHeadTransformation()
     */
    public Shape getStandardArrowHead(final ExtendedDimStyleSettings dds)
    {
        // An arrow direction needs at least two vertices. Without the arrow flag, or with fewer
        // vertices, there is no arrow head.
        if (!hasArrowHead() || (vertices == null) || (vertices.size() < 2))
            return null;
        double arrowSize = getArrowSize(dds);
        // The negated comparison also rejects NaN as well as zero and negative sizes.
        if (!(arrowSize > 0.0))
            return null;
        // This is the arrow at the origin pointing along +x. getArrowHeadTransformation places it
        // on the leader.
        return getStandardArrowHead(0, 0, arrowSize, 0);
    }

    /**
     * Get a transformation that rotates the standard LEADER arrow
     * around the arrow tip and moves it to the LEADER's tip.
     *
     * @param scale the size of the arrow - or 1.0 for the standard size.
     * @return a {@link Transformation3D} or null
     * @see #getHorizontalDirection()
     * @see #getVertices()
     */
    public Transformation3D getArrowHeadTransformation(final double scale)
    {
        // These are the same preconditions as getStandardArrowHead, so both return null together.
        if (!hasArrowHead() || (vertices == null) || (vertices.size() < 2))
            return null;
        // This builds a frame with columns hDir (local x), upDir × hDir (local y) and upDir (local
        // z), all normalized.
        final Vector3D hDir = new Vector3D(getHorizontalDirection());
        final Vector3D upDir = new Vector3D(getUpwardDirection());
        hDir.normalize();
        upDir.normalize();
        final Vector3D vuDir = upDir.cross(hDir);
        vuDir.normalize();
        final Matrix3X3 m = new Matrix3X3(
                hDir.x, vuDir.x, upDir.x,
                hDir.y, vuDir.y, upDir.y,
                hDir.z, vuDir.z, upDir.z);
        final Point3D p0 = (Point3D)vertices.get(0);
        final Vector3D toArrow = p0.minus((Point3D)vertices.get(1));
        // The dot product of the two unit axes is used as an orthogonality test: when its size is
        // below 1e-6, the transpose replaces the inverse, since both are equal for an orthonormal frame.
        if (Math.abs(hDir.mult(upDir)) < 1e-6)
            m.getTransposed().transform(toArrow);
        else m.getInverse().transform(toArrow);
        // This is the angle of the tip direction (vertex 1 towards vertex 0) in the local x/y
        // plane. The local z part is ignored.
        final double angle = Math.atan2(toArrow.y, toArrow.x);

        // The standard arrow is first rotated by the angle about the local z axis, then mapped
        // into the leader frame, then scaled, and last moved to the tip at vertex 0.
        return Matrix4X3.createTranslation(p0)
                .mult(Matrix3X3.createScaling(scale)
                        .mult(m.mult(Matrix3X3.createZRotation(angle))));
    }

    /**
     * Get a transformation that rotates the standard LEADER arrow
     * around the arrow tip and moves it to the LEADER's tip.
     *
     * @return a {@link Transformation3D} or null
     * @see #getHorizontalDirection()
     * @see #getVertices()
     */
    public Transformation3D getArrowHeadTransformation()
    {
        return getArrowHeadTransformation(1.0);
    }

    /**
     * Get a transformation that rotates the standard LEADER arrow
     * around the arrow tip and moves it to the LEADER's tip.
     *
     * @param dds setings from DIMSTYLE
     * @return a {@link Transformation3D} or null
     * @see #getHorizontalDirection()
     * @see #getVertices()
     * @see #getArrowSize(de.torrino.dxf.file.ExtendedDimStyleSettings)
     */
    public Transformation3D getArrowHeadTransformation(final ExtendedDimStyleSettings dds)
    {
        final double scale = getArrowSize(dds);
        return getArrowHeadTransformation(scale);
    }

    /**
     * The standard arrow size is based on the DIMASZ setting of the dimension style (DIMSTYLE),
     * scaled by the DIMSCALE value.
     *
     * @param dds the DIMSTYLE
     * @return a value.
     * @see ExtendedDimStyleSettings#getDoubleValue(String) ExtendedDimStyleSettings#getDoubleValue("DIMASZ");
     * @see ExtendedDimStyleSettings#getDoubleValue(String,double) ExtendedDimStyleSettings#getDoubleValue("DIMSCALE");
     */
    public static double getArrowSize(final ExtendedDimStyleSettings dds)
    {
        // The size is DIMASZ scaled by DIMSCALE, and a DIMSCALE of 0 counts as 1. For example,
        // DIMASZ 0.18 gives 0.18 with DIMSCALE 0, and 0.36 with DIMSCALE 2.
        double rep = dds.getDoubleValue("DIMASZ");
        double scale = dds.getDoubleValue("DIMSCALE", 1.0);
        if (scale == 0)
        {
            scale = 1.0;
        }
        rep *= scale;
        return rep;
    }

    /**
     * Get the dimension style settings of this leader, including overrides from its extended data.
     *
     * @param file the file the leader belongs to
     * @return the settings
     */
    public ExtendedDimStyleSettings getDimStyleSettings(final DxfFile file)
    {
        final DxfDIMSTYLE dimStyle = file.getDimStyle(dimensionStyleName);
        // Extended data overrides the named style's settings.
        return new DimStyleOverride(dimStyle, getEED(), file.getVersion());
    }


    private static final int NR_ARROW_HEAD_EDGES = 3;

    /**
     * Get the standard arrow head beginning at a point in a direction.
     *
     * @param x      the x coordinate of the arrow head tip.
     * @param y      the y coordinate of the arrow head tip.
     * @param length the length of the arrow.
     * @param angle  the angle of the arrow
     * @return a 3-edge {@link PolygonShape}, never null.
     */
    public static Shape getStandardArrowHead(final double x, final double y, final double length, final double angle)
    {
        // The triangle has its tip at (x, y), its base length back along the angle, and a
        // half-width of length / 6. For example, tip (0,0), length 6 and angle 0 give (0,0),
        // (-6,-1), (-6,1), and angle π/2 gives (0,0), (1,-6), (-1,-6).
        final PolygonShape rep = GeometryTool.createPolygon(NR_ARROW_HEAD_EDGES);
        final double cosAngle = Math.cos(angle);
        final double sinAngle = Math.sin(angle);
        final double width = length / 6;

        rep.addVertex(x, y);
        rep.addVertex(x - length * cosAngle + width * sinAngle, y - length * sinAngle - width * cosAngle);
        rep.addVertex(x - length * cosAngle - width * sinAngle, y - length * sinAngle + width * cosAngle);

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

}
