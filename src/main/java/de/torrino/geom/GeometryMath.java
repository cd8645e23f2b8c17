package de.torrino.geom;

import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector2D;

/**
 * Number crunching routines which are mostly used by the higher geometry
 * algorithms.
 *
 */
public class GeometryMath
{
    /**
     * A class for holding the {@code p} and {@code q} value which are
     * calculated for an intersection point.
     *
     */
    public static class PQ
    {
        /**
         * The {@code p} value of the <em>first</em> vector
         */
        public double p;
        /**
         * The {@code q} value of the <em>second</em> vector
         */
        public double q;

        public PQ()
        {
        }
        public PQ(double p, double q)
        {
            this.p = p;
            this.q = q;
        }
        /**
         * Both parameters lie in [0,1], so the two segments meet, including at their end points.
         */
        boolean isCrossing()
        {
            return (p >= 0 && p <= 1 && q >= 0 && q <= 1);
        }
        boolean isInternalCrossing()
        {
            // Both parameters lie strictly inside (0,1), so the segments cross away from all end
            // points.
            return (p > 0 && p < 1 && q > 0 && q < 1);
        }
        boolean isTouch()
        {
            // Checks only whether some parameter hits an end point, not whether the segments meet
            // at all; callers combine it with isCrossing.
            return p == 0 || p == 1 || q == 0 || q == 1;
        }

    }

    /**
     * Returns the intersection point of two vectors.
     * If the vectors are parallel, the result is {@code null}.
     *
     * @param a  the start point for first vector
     * @param va the first vektor
     * @param b  the start point of the second vector
     * @param vb the second vector
     *
     * @return the intersection point
     */
    public static Point2D calculateIntersection(Point2D a, Vector2D va, Point2D b, Vector2D vb)
    {
        PQ s = calculateIntersectionCoefficients(a, va, b, vb);

        if (s==null)
        {
            return null;
        }

        // The vectors are treated as infinite lines, with no range check on p or q. In exact
        // arithmetic Pa and Pb are equal, and averaging them spreads the rounding error over both
        // lines.
        Point2D Pa = a.plus(va.mult(s.p));
        Point2D Pb = b.plus(vb.mult(s.q));

        return new Point2D(
                (Pa.x + Pb.x)/2,
                (Pa.y + Pb.y)/2);
    }

    /**
     * Calculates the intersection point of two line segments.
     *
     * @param a  the first point of the first segment
     * @param b  the second point of the first segment
     * @param c  the first point of the second segment
     * @param d  the second point of the second segment
     * @return the intersection point or {@code null} if the segments
     * do not intersect or are parallel
     */
    public static Point2D calculateLineIntersection(Point2D a, Point2D b, Point2D c, Point2D d)
    {
        return calculateLineIntersection(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y);
    }

    /**
     * Calculates the intersection point of two line segments.
     *
     * @param a  the first point of the first segment
     * @param b  the second point of the first segment
     * @param c  the first point of the second segment
     * @param d  the second point of the second segment
     * @param excludeTouch {@code true} if the result should be {@code null}
     *  when the segments only touch at an end point
     * @return the intersection point or {@code null} if the segments
     * do not intersect or are parallel
     */
    public static Point2D calculateLineIntersection(Point2D a, Point2D b, Point2D c, Point2D d, boolean excludeTouch)
    {
        return calculateLineIntersection(a.x, a.y, b.x, b.y, c.x, c.y, d.x, d.y, excludeTouch);
    }

    /**
     * Calculates the intersection point of two line segments.
     *
     * @param x1 x of the first point of the first segment
     * @param y1 y of the first point of the first segment
     * @param x2 x of the second point of the first segment
     * @param y2 y of the second point of the first segment
     * @param x3 x of the first point of the second segment
     * @param y3 y of the first point of the second segment
     * @param x4 x of the second point of the second segment
     * @param y4 y of the second point of the second segment
     * @return the intersection point or {@code null} if the segments
     * do not intersect or are parallel
     */
    public static Point2D calculateLineIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
    {
        // End point touches count as intersections here.
        return calculateLineIntersection(x1, y1, x2, y2, x3, y3, x4, y4, false);
    }
    /**
     * Calculates the intersection point of two line segments.
     *
     * @param x1 x of the first point of the first segment
     * @param y1 y of the first point of the first segment
     * @param x2 x of the second point of the first segment
     * @param y2 y of the second point of the first segment
     * @param x3 x of the first point of the second segment
     * @param y3 y of the first point of the second segment
     * @param x4 x of the second point of the second segment
     * @param y4 y of the second point of the second segment
     * @param excludeTouch {@code true} if the result should be {@code null}
     *  when the segments only touch at an end point
     * @return the intersection point or {@code null} if the segments
     * do not intersect or are parallel
     */
    public static Point2D calculateLineIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, boolean excludeTouch)
    {
        // Compute the coefficients
        PQ s = calculateIntersectionCoefficients(x1, y1, x2 - x1, y2 - y1, x3, y3, x4 - x3, y4 - y3);
        // Parallel or collinear segments give null, even when they overlap. Example: (0,0)-(1,0)
        // and (1,0)-(1,1) meet at p = 1, q = 0, which is a touch and is rejected when excludeTouch
        // is set.
        if (s==null || !s.isCrossing() || (excludeTouch && s.isTouch()))
        {
            return null;
        }
        // The segment end points are turned into direction vectors, so p and q run from 0 at the
        // first point to 1 at the second.
        Point2D Pa = new Point2D(x1 + (x2 - x1)*s.p, y1 + (y2 - y1)*s.p);
        Point2D Pb = new Point2D(x3 + (x4 - x3)*s.q, y3 + (y4 - y3)*s.q);

        return new Point2D(
                (Pa.x + Pb.x)/2,
                (Pa.y + Pb.y)/2);
    }

    /**
     * Returns the <em>p</em> and <em>q</em> values for the intersection
     * of two vectors.
     * <p>If the vectors are parallel, the result is {@code null}.</p>
     * <p>Basis function:<br>
     * <tt>Pa = a + p * va = b + q * vb = P(p,q)</tt><br>
     * defining an intersection point.</p>
     *
     * @param a  the start point for first vector
     * @param va the first vektor
     * @param b  the start point of the second vector
     * @param vb the second vector
     *
     * @return the coefficients {@code p} and {@code q}
     */
    public static PQ calculateIntersectionCoefficients(Point2D a, Vector2D va, Point2D b, Vector2D vb)
    {
        return calculateIntersectionCoefficients(a.x, a.y, va.x, va.y, b.x, b.y, vb.x, vb.y);
    }

    /**
     * Returns the <em>p</em> and <em>q</em> values for the intersection
     * of two vectors.
     * <p>If the vectors are parallel, the result is {@code null}.</p>
     * <p>Basis function:<br>
     * <tt>Pa = a + p * va = b + q * vb = P(p,q)</tt><br>
     * defining an intersection point.</p>
     *
     * @param result the object where to store the result or {@code null} if a new one should be created
     * @param alx x component of the start point for first vector
     * @param aly y component of the start point for first vector
     * @param avx x component of the direction vector for first vector
     * @param avy y component of the direction vector for first vector
     * @param blx x component of the start point for second vector
     * @param bly y component of the start point for second vector
     * @param bvx x component of the direction vector for second vector
     * @param bvy y component of the direction vector for second vector
     *
     * @return the coefficients {@code p} and {@code q} or {@code null}
     *   if the vectors are parallel
     */
    public static PQ calculateIntersectionCoefficients(double alx, double aly, double avx, double avy,
                                                       double blx, double bly, double bvx, double bvy, PQ result)
    {
        // setting up the equation system:
        final double det = avx*bvy - avy*bvx;
        // det is the cross product of both directions. It is zero for parallel vectors and for a
        // zero-length vector. The test is exact, so almost parallel vectors produce very large p
        // and q.
        if (det == 0)
        {
            return null;
        }
        // A passed result object is reused to avoid an allocation. It is left untouched when null
        // is returned for parallel vectors.
        if (result==null)
        {
            result = new PQ();
        }
        // Solved by Cramer's rule. Example: a = (0,0), va = (2,0), b = (1,-1), vb = (0,2) gives
        // det = 4, p = 0.5 and q = 0.5, the point (1,0).
        result.p = -((alx - blx)*bvy - (aly - bly)*bvx)/det;
        result.q = ((blx - alx)*avy - (bly - aly)*avx)/det;

        return result;
    }

    /**
     * Returns the <em>p</em> and <em>q</em> values for the intersection
     * of two vectors.
     * <p>If the vectors are parallel, the result is {@code null}.</p>
     * <p>Basis function:<br>
     * <tt>Pa = a + p * va = b + q * vb = P(p,q)</tt><br>
     * defining an intersection point.</p>
     *
     * @param alx x component of the start point for first vector
     * @param aly y component of the start point for first vector
     * @param avx x component of the direction vector for first vector
     * @param avy y component of the direction vector for first vector
     * @param blx x component of the start point for second vector
     * @param bly y component of the start point for second vector
     * @param bvx x component of the direction vector for second vector
     * @param bvy y component of the direction vector for second vector
     *
     * @return the coefficients {@code p} and {@code q} or {@code null}
     *   if the vectors are parallel
     */
    public static PQ calculateIntersectionCoefficients(double alx, double aly, double avx, double avy,
                                                       double blx, double bly, double bvx, double bvy)
    {
        return calculateIntersectionCoefficients(alx, aly, avx, avy, blx, bly, bvx, bvy, null);
    }

    /**
     * Computes the area of the parallelogram which is given by the
     * two vectors {@code AB} and {@code AC}.
     *
     * @param ax point A x
     * @param ay point A y
     * @param bx point B x
     * @param by point B y
     * @param cx point C x
     * @param cy point C y
     * @return the area of the parallelogram, may be negative or positive
     */
    public static double getParallelogramArea(double ax, double ay, double bx, double by, double cx, double cy)
    {
        // Cross product of AB and AC. It is positive when C lies left of the direction A to B.
        // Example: A = (0,0), B = (1,0), C = (0,1) gives 1.
        return (cy - ay) * (bx - ax) - (cx - ax) * (by - ay);
    }

    /**
     * Computes the area of the triangle which is formed by the points
     * <em>a</em>, <em>b</em> and <em>c</em>.
     *
     * @param ax point A x
     * @param ay point A y
     * @param bx point B x
     * @param by point B y
     * @param cx point C x
     * @param cy point C y
     * @return the area of the triangle, may be negative or positive
     */
    public static double getTriangleArea(double ax, double ay, double bx, double by, double cx, double cy)
    {
        // A triangle covers half the parallelogram, with the same sign.
        return 0.5 * getParallelogramArea(ax, ay, bx, by, cx, cy);
    }

    /**
     * Computes the area of the parallelogram given by the vectors {@code AB} and {@code AC}.
     * <p><i>Note:</i>The area is positive if the points are arranged
     * mathematically positive.</p>
     *
     * @param a point A
     * @param b point B
     * @param c point C
     * @return the signed area
     */
    public static double getParallelogramArea(Point2D a, Point2D b, Point2D c)
    {
        return getParallelogramArea(a.x, a.y, b.x, b.y, c.x, c.y);
    }

    /**
     * Computes the area of a triangle.
     * <p><i>Note:</i>The area is positive if the points are arranged
     * mathematically positive.</p>
     *
     * @param a point A
     * @param b point B
     * @param c point C
     * @return the signed area
     */
    public static double getTriangleArea(Point2D a, Point2D b, Point2D c)
    {
        return getTriangleArea(a.x, a.y, b.x, b.y, c.x, c.y);
    }

    /**
     * Computes the area of the parallelogram given by the vectors {@code AB} and {@code AC}.
     * <p><i>Note:</i>The area is positive if the points are arranged
     * mathematically positive.</p>
     *
     * @param a point A
     * @param b point B
     * @param c point C
     * @return the signed area
     */
    public static double getParallelogramArea(java.awt.geom.Point2D a, java.awt.geom.Point2D b, java.awt.geom.Point2D c)
    {
        return getParallelogramArea(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
    }

    /**
     * Computes the area of a triangle.
     * <p><i>Note:</i>The area is positive if the points are arranged
     * mathematically positive.</p>
     *
     * @param a point A
     * @param b point B
     * @param c point C
     * @return the signed area
     */
    public static double getTriangleArea(java.awt.geom.Point2D a, java.awt.geom.Point2D b, java.awt.geom.Point2D c)
    {
        return getTriangleArea(a.getX(), a.getY(), b.getX(), b.getY(), c.getX(), c.getY());
    }

    /**
     * Checks if the transformation can be expressed as a planar transformation,
     * i.e. the z related and perspective entries are neutral.
     *
     * @param trafo the transformation to test
     * @return {@code true} if the test is positive
     */
    public static boolean isZNeutralTransformation(Transformation3D trafo)
    {
        // Exact comparisons are used, so entries that pick up rounding errors, such as a computed
        // WW of 0.9999999, fail the test.
        return (
                trafo.getXZ() == 0 &&
                trafo.getYZ() == 0 &&
                trafo.getWZ() == 0 &&
                trafo.getWX() == 0 &&
                trafo.getWY() == 0 &&
                trafo.getWW() == 1);
    }
    /**
     * Returns the planar transformation equivalent to the given transformation
     * if it is z neutral.
     *
     * @param trafo the transformation to convert
     * @return a planar transformation or {@code null} if this is not possible
     */
    public static Transformation2D getZNeutralTransformation(Transformation3D trafo)
    {
        // Returns null unless all z-related and perspective entries are exactly neutral.
        return (isZNeutralTransformation(trafo) ? new Matrix3X2(trafo) : null);
    }
}
