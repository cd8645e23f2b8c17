package de.torrino.geom;

import de.torrino.trafo.HomogeneousCoordinate3D;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Collected routines for clipping operations
 */
public class BackFrontClipping
{
    /**
     * Empty line segment list
     */
    private final static Point3D[][] EMPTY_LINES_3D = new Point3D[][] {};
    /**
     * Empty line segment list
     */
    private final static Point2D[][] EMPTY_LINES_2D = new Point2D[][] {};

    /**
     * Clips a line between two points so that the output z value is equal to the given value
     *
     * @param p1   the first point
     * @param p2   the second point
     * @param zVal the clipping plane
     */
    private static Point3D getIntersection(Point3D p1, Point3D p2, double zVal)
    {
        // Callers only pass one point below zVal and one at or above it, so p2.z never equals p1.z
        // here. Example: p1.z = 0, p2.z = 4, zVal = 1 gives t = 0.25.
        double t = (zVal - p1.z) / (p2.z - p1.z);
        return new Point3D(
                p1.x + t * (p2.x - p1.x),
                p1.y + t * (p2.y - p1.y),
                zVal);
    }

    /**
     * The x and y are interpolated at the same parameter t as z and then divided by w,
     * interpolated at the same t, as the kept points are by their own w.
     */
    private static Point2D getIntersection2D(HomogeneousCoordinate3D p1, HomogeneousCoordinate3D p2, double zVal)
    {
        double t = (zVal - p1.z) / (p2.z - p1.z);
        double correction = 1 / (p1.w + t * (p2.w - p1.w));
        return new Point2D(
                (p1.x + t * (p2.x - p1.x)) * correction,
                (p1.y + t * (p2.y - p1.y)) * correction);
    }

    /**
     * Clips a set of points (a polyline) against all points behind a given z coordinate value.
     * The output may be more than one polyline
     *
     * @param points   the points to work on
     * @param isPolygon <code>true</code> if the points describe a closed polygon
     * @param backZ    the z value for the clipping plane. Everything with a <i>z</i> value smaller than this
     *                 will be clipped.
     * @return an array of arrays of points. The result contains all areas that are "in front" of the given z coordinate plane.
     *         A <code>null</code> result means no clipping operation was applied.
     */
    public static Point3D[][] getClipped(Point3D[] points, boolean isPolygon, double backZ)
    {
        // Returns null as soon as every point has z >= backZ. The first point behind the plane
        // hands the rest of the work to the inner loop, so the clipping branch runs at most once.
        int s = points.length; // Total vertex (point) count
        int index = 0;
        Collection<Point3D[]> result = null;

        while (index < s)
        {
            if (points[index].z >= backZ)
            {
                // Everything ok
                index++;
            }
            else
            {
                // Found a vertex that needs clipping

                boolean backStart = false;
                // A single point behind the plane leaves nothing, which is reported as an empty
                // array rather than null.
                if (index == 0)
                {
                    // First point is already behind the clipping plane
                    if (s == 1)
                    {
                        // No line left... == clipped
                        return EMPTY_LINES_3D;
                    }
                    // p[0] (this point) is already known as "back"
                    backStart = isPolygon;
                }
                else
                {
                    // Create first fragment
                    result = new LinkedList<>();
                    // The first fragment holds every front point before index, followed by the
                    // crossing point on the edge into the back region.
                    Point3D[] p0 = new Point3D[index + 1];
                    System.arraycopy(points, 0, p0, 0, index);
                    p0[index] = getIntersection(points[index - 1], points[index], backZ);
                    result.add(p0);
                }

                // We have found a "back" point. Search now for the next "front" point
                boolean clipState = true;
                Collection<Point3D> accumulator = null;
                // clipState is true while walking back points. A switch to a front point opens a
                // new fragment that starts at the crossing point.
                while (++index < s)
                {
                    if (clipState)
                    {
                        if (points[index].z >= backZ)
                        {
                            // The state transition
                            clipState = false;
                            accumulator = new LinkedList<>();
                            accumulator.add(getIntersection(points[index], points[index - 1], backZ));
                            accumulator.add(points[index]);
                        }
                        continue;
                    }

                    if (points[index].z >= backZ)
                    {
                        // Front point, continue the current fragment
                        accumulator.add(points[index]);
                    }
                    else
                    {
                        // State transition
                        clipState = true;
                        accumulator.add(getIntersection(points[index - 1], points[index], backZ));
                        if (result == null)
                        {
                            result = new LinkedList<>();
                        }
                        result.add(accumulator.toArray(new Point3D[accumulator.size()]));
                        accumulator = null;
                    }
                }
                // All points processed
                if (isPolygon)
                {
                    // The closing edge from the last to the first point crosses the plane only
                    // when the two ends lie on different sides.
                    if (clipState ^ backStart)
                    {
                        // Connect first and last point
                        Point3D p0 = points[0];
                        Point3D pn = points[s - 1];
                        if (result == null)
                        {
                            result = new LinkedList<>();
                        }
                        if (accumulator == null)
                        {
                            if (clipState)
                            {
                                // The last point is behind and the first in front, so the closing
                                // edge contributes a separate two-point piece ending at the first
                                // point.
                                result.add(new Point3D[]{getIntersection(p0, pn, backZ), p0});
                            }
                            else
                            {
                                result.add(new Point3D[]{pn, getIntersection(pn, p0, backZ)});
                            }
                        }
                        else
                        {
                            // Close the current fragment over the edge between last and first point
                            if (clipState)
                            {
                                accumulator.add(getIntersection(p0, pn, backZ));
                                accumulator.add(p0);
                            }
                            else
                            {
                                accumulator.add(getIntersection(pn, p0, backZ));
                            }
                            result.add(accumulator.toArray(new Point3D[accumulator.size()]));
                        }
                    }
                    else if (!backStart)
                    {
                        // Both ends are in front, so the open fragment is closed by returning to
                        // the first point.
                        accumulator.add(points[0]);
                        result.add(accumulator.toArray(new Point3D[accumulator.size()]));
                    }
                }
                else if (!clipState)
                {
                    if (result == null)
                    {
                        result = new LinkedList<>();
                    }
                    result.add(accumulator.toArray(new Point3D[accumulator.size()]));
                }
                if (result != null)
                {
                    return result.toArray(new Point3D[result.size()][]);
                }
                // Every point lies behind the plane.
                return EMPTY_LINES_3D;
            }
        }
        return null;
    }

    /**
     * Works like System.arraycopy, but converts every homogeneous coordinate to a 2D point.
     */
    private static void pointCopy(HomogeneousCoordinate3D[] src, int srcPos, Point2D[] dst, int dstPos, int len)
    {
        for (int k = 0; k < len; k++)
        {
            dst[dstPos + k] = src[srcPos + k].toPoint2D();
        }
    }
    /**
     * Transforms a set of points (a polyline) and clips it against all points behind a given z coordinate value.
     * The output may be more than one polyline
     *
     * @param trafo    the transformation applied to the points before clipping
     * @param points   the points to work on
     * @param isPolygon <code>true</code> if the points describe a closed polygon
     * @param backZ    the z value for the clipping plane. Everything with a <i>z</i> value smaller than this
     *                 will be clipped.
     * @return an array of arrays of points. The result contains all areas that are "in front" of the given z coordinate plane.
     *         A <code>null</code> result means no clipping operation was applied.
     */
    public static Point2D[][] getClipped(Transformation3D trafo, Point3D[] points, boolean isPolygon, double backZ)
    {
        // Every point is transformed first, and clipping uses the transformed z values. The loop
        // order does not matter because each point is handled on its own.
        int s = points.length; // Total vertex (point) count
        HomogeneousCoordinate3D[] tl = new HomogeneousCoordinate3D[s];
        // Transform all points
        for (int i = s-1; i >= 0; i--)
        {
            tl[i] = new HomogeneousCoordinate3D(points[i]);
            trafo.transform(tl[i]);
        }
        Collection<Point2D[]> result = null;

        int index = 0;
        while (index < s)
        {
            // The same state machine as the Point3D variant. Points that are kept are converted
            // with toPoint2D, and crossing points come from getIntersection2D.
            if (tl[index].z >= backZ)
            {
                // Everything ok
                index++;
            }
            else
            {
                // Found a vertex that needs clipping

                boolean backStart = false;
                // A single transformed point behind the plane yields an empty array.
                if (index == 0)
                {
                    // First point is already behind the clipping plane
                    if (s == 1)
                    {
                        // No line left... == clipped
                        return EMPTY_LINES_2D;
                    }
                    // p[0] (this point) is already known as "back"
                    backStart = isPolygon;
                }
                else
                {
                    // Create first fragment
                    result = new LinkedList<>();
                    Point2D[] p0 = new Point2D[index + 1];
                    pointCopy(tl, 0, p0, 0, index);
                    p0[index] = getIntersection2D(tl[index - 1], tl[index], backZ);
                    result.add(p0);
                }

                // We have found a "back" point. Search now for the next "front" point
                boolean clipState = true;
                Collection<Point2D> accumulator = null;
                while (++index < s)
                {
                    if (clipState)
                    {
                        if (tl[index].z >= backZ)
                        {
                            // The state transition
                            clipState = false;
                            accumulator = new LinkedList<>();
                            accumulator.add(getIntersection2D(tl[index], tl[index - 1], backZ));
                            accumulator.add(tl[index].toPoint2D());
                        }
                        continue;
                    }

                    if (tl[index].z >= backZ)
                    {
                        // Front point, continue the current fragment
                        accumulator.add(tl[index].toPoint2D());
                    }
                    else
                    {
                        // State transition
                        clipState = true;
                        accumulator.add(getIntersection2D(tl[index - 1], tl[index], backZ));
                        if (result == null)
                        {
                            result = new LinkedList<>();
                        }
                        result.add(accumulator.toArray(new Point2D[accumulator.size()]));
                        accumulator = null;
                    }
                }
                // All points processed
                if (isPolygon)
                {
                    // The closing edge crosses the plane only when the first and last transformed
                    // points lie on different sides.
                    if (clipState ^ backStart)
                    {
                        // Connect first and last point
                        HomogeneousCoordinate3D p0 = tl[0];
                        HomogeneousCoordinate3D pn = tl[s - 1];
                        if (result == null)
                        {
                            result = new LinkedList<>();
                        }
                        if (accumulator == null)
                        {
                            if (clipState)
                            {
                                result.add(new Point2D[]{getIntersection2D(p0, pn, backZ), p0.toPoint2D()});
                            }
                            else
                            {
                                result.add(new Point2D[]{pn.toPoint2D(), getIntersection2D(pn, p0, backZ)});
                            }
                        }
                        else
                        {
                            // Close the current fragment over the edge between last and first point
                            if (clipState)
                            {
                                accumulator.add(getIntersection2D(p0, pn, backZ));
                                accumulator.add(p0.toPoint2D());
                            }
                            else
                            {
                                accumulator.add(getIntersection2D(pn, p0, backZ));
                            }
                            result.add(accumulator.toArray(new Point2D[accumulator.size()]));
                        }
                    }
                    else if (!backStart)
                    {
                        // Both ends are in front, so the first point is appended to close the
                        // polygon.
                        accumulator.add(tl[0].toPoint2D());
                        result.add(accumulator.toArray(new Point2D[accumulator.size()]));
                    }
                }
                else if (!clipState)
                {
                    if (result == null)
                    {
                        result = new LinkedList<>();
                    }
                    result.add(accumulator.toArray(new Point2D[accumulator.size()]));
                }
                if (result != null)
                {
                    return result.toArray(new Point2D[result.size()][]);
                }
                return EMPTY_LINES_2D;
            }
        }
        return null;
    }
}
