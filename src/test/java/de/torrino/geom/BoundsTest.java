/*
 * Checks how bounding boxes and bounding spheres grow from 3D points, 2D points and other bounds,
 * and how translation moves them. The helper sphere builds a sphere on the x axis from its two
 * extreme points, and assertSphere checks that sphere's center and radius. Box checks read the two
 * corners, which stay null until a point is added. Sphere checks cover points inside, points
 * outside, repeated points, and merges with disjoint, contained, enclosing, concentric and empty
 * spheres.
 */
package de.torrino.geom;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

import org.junit.jupiter.api.Test;

class BoundsTest
{
    /** A sphere on the x axis, grown from its two extreme points. */
    private static BoundingSphere sphere(double x, double r)
    {
        BoundingSphere s = new BoundingSphere();
        s.add(new Point3D(x - r, 0, 0));
        s.add(new Point3D(x + r, 0, 0));
        return s;
    }

    private static void assertSphere(double x, double r, BoundingSphere s)
    {
        // The center must match exactly through Point3D equality, while the radius only has to
        // fall within 1e-12.
        assertEquals(new Point3D(x, 0, 0), s.getSphereCenter());
        assertEquals(r, s.getSphereRadius(), 1e-12);
    }

    @Test
    void boundingBox()
    {
        BoundingBox box = new BoundingBox();
        // A box with no points is invalid and has no corners.
        assertFalse(box.isValid());
        assertNull(box.getMinimalCorner());
        box.add(new Point3D(1, 2, 3));
        box.add(new Point3D(-1, 5, 0));
        // The 2D point sets the x maximum 4 and the y minimum -1.
        box.add(new Point2D(4, -1));
        assertEquals(new Point3D(-1, -1, 0), box.getMinimalCorner());
        assertEquals(new Point3D(4, 5, 3), box.getMaximalCorner());

        BoundingBox other = new BoundingBox();
        other.add(new Point3D(-2, 0, 1));
        other.add(new Point3D(6, 1, 2));
        // Merging gives corners (-2,-1,0) and (6,5,3), and the translation by (1,1,1) then shifts
        // both to the asserted values.
        box.add(other);
        box.translate(1, 1, 1);
        assertEquals(new Point3D(-1, 0, 1), box.getMinimalCorner());
        assertEquals(new Point3D(7, 6, 4), box.getMaximalCorner());

        // the box around a sphere reaches out by the whole radius
        BoundingBox around = new BoundingBox(sphere(0, 2));
        assertEquals(new Point3D(-2, -2, -2), around.getMinimalCorner());
        assertEquals(new Point3D(2, 2, 2), around.getMaximalCorner());
    }

    @Test
    void boundingSphereFromPoints()
    {
        // sphere(1, 1) spans x 0..2, and the point at (1,0.5) lies inside it, so nothing changes.
        // Adding (4,0,0) stretches the span to 0..4, which gives center 2 and radius 2. The
        // translation then moves only the center.
        BoundingSphere s = sphere(1, 1);
        s.add(new Point3D(1, 0.5, 0)); // inside
        assertSphere(1, 1, s);
        s.add(new Point3D(4, 0, 0));
        assertSphere(2, 2, s);
        s.translate(1, 0, 0);
        assertSphere(3, 2, s);

        // a zero-length line adds the same point twice
        BoundingSphere p = new BoundingSphere();
        p.add(new Point3D(5, 0, 0));
        p.add(new Point3D(5, 0, 0));
        assertEquals(new Point3D(5, 0, 0), p.getSphereCenter());
        // The sphere now has to reach from (5,0) to (5,2), which gives center (5,1,0) and radius
        // 1.
        p.add(new Point2D(5, 2));
        assertEquals(new Point3D(5, 1, 0), p.getSphereCenter());
        assertEquals(1, p.getSphereRadius(), 1e-12);
    }

    @Test
    void boundingSphereFromBounds()
    {
        BoundingSphere s = sphere(0, 1);
        // The spans -1..1 and 3..5 merge into -1..5, which gives center 2 and radius 3.
        s.add(sphere(4, 1));
        assertSphere(2, 3, s);

        s = sphere(0, 10);
        s.add(sphere(1, 1)); // inside
        assertSphere(0, 10, s);

        s = sphere(0, 1);
        s.add(sphere(1, 10)); // enclosing
        assertSphere(1, 10, s);

        s = sphere(0, 1);
        s.add(sphere(0, 1)); // concentric
        assertSphere(0, 1, s);

        // Adding a sphere with no points leaves the result unchanged.
        s.add(new BoundingSphere());
        assertSphere(0, 1, s);
    }
}
