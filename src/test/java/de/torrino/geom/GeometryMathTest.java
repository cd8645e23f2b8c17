/*
 * Checks the 2D helpers in GeometryMath. These cover intersections of segments and of
 * point-plus-vector lines, signed parallelogram and triangle areas, and 3D transformations that
 * keep z apart from x and y. Parallel inputs give null, as do collinear ones, and the boolean
 * argument decides whether segment end points count as hits.
 */
package de.torrino.geom;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.trafo.Matrix3X3;
import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector2D;

import org.junit.jupiter.api.Test;

class GeometryMathTest
{
    @Test
    void segmentIntersection()
    {
        assertEquals(new Point2D(1, 0), GeometryMath.calculateLineIntersection(
                new Point2D(0, 0), new Point2D(2, 0), new Point2D(1, -1), new Point2D(1, 1)));
        // the lines cross at (5,0), outside the first segment
        assertNull(GeometryMath.calculateLineIntersection(0, 0, 2, 0, 5, -1, 5, 1));
        // The result (5,0) lies 2.5 first-vector lengths from the start, so this form is not
        // limited to the first vector's length.
        assertEquals(new Point2D(5, 0), GeometryMath.calculateIntersection(
                new Point2D(0, 0), new Vector2D(2, 0), new Point2D(5, -1), new Vector2D(0, 2)));
        // touch at an end point
        assertEquals(new Point2D(1, 0), GeometryMath.calculateLineIntersection(0, 0, 1, 0, 1, 0, 1, 1, false));
        // With true, a touch at an end point gives null, while false returned it.
        assertNull(GeometryMath.calculateLineIntersection(0, 0, 1, 0, 1, 0, 1, 1, true));
        // parallel, also when overlapping
        assertNull(GeometryMath.calculateLineIntersection(0, 0, 1, 0, 0, 1, 1, 1));
        assertNull(GeometryMath.calculateLineIntersection(0, 0, 2, 0, 1, 0, 3, 0));
        assertNull(GeometryMath.calculateIntersection(
                new Point2D(0, 0), new Vector2D(2, 0), new Point2D(5, -1), new Vector2D(-1, 0)));
    }

    @Test
    void areas()
    {
        // Areas are signed cross products: (1,0)×(0,1)=1 and (1,0)×(0,-1)=-1.
        assertEquals(1, GeometryMath.getParallelogramArea(new Point2D(0, 0), new Point2D(1, 0), new Point2D(0, 1)));
        assertEquals(-1, GeometryMath.getParallelogramArea(0, 0, 1, 0, 0, -1));
        // The cross product of (0,2) and (3,0) is -6, and half of it is -3.
        assertEquals(-3, GeometryMath.getTriangleArea(new java.awt.geom.Point2D.Double(0, 0),
                new java.awt.geom.Point2D.Double(0, 2), new java.awt.geom.Point2D.Double(3, 0)));
    }

    @Test
    void zNeutralTransformation()
    {
        assertTrue(GeometryMath.isZNeutralTransformation(Transformation3D.IDENTITY));
        // rotate by 90 degrees about z, then move by (5, 0, 7)
        Transformation3D t = Matrix4X3.createTranslation(new Point3D(5, 0, 7))
                .mult(Matrix3X3.createZRotation(Math.PI / 2));
        // Reading the mult order right to left, (1,0) rotates to (0,1) and then moves to (5,1).
        // The z offset of 7 drops out of the 2D transformation.
        assertTrue(GeometryMath.isZNeutralTransformation(t));
        Point2D p = GeometryMath.getZNeutralTransformation(t).mult(new Point2D(1, 0));
        assertEquals(5, p.x, 1e-12);
        assertEquals(1, p.y, 1e-12);

        // a rotation about the x axis mixes z into y
        Transformation3D xRotation = new Matrix3X3(1, 0, 0, 0, 0, -1, 0, 1, 0);
        assertFalse(GeometryMath.isZNeutralTransformation(xRotation));
        // No 2D transformation is returned when z mixes into x or y.
        assertNull(GeometryMath.getZNeutralTransformation(xRotation));
    }
}
