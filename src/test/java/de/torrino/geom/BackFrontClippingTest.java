package de.torrino.geom;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.trafo.Matrix4X3;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import org.junit.jupiter.api.Test;

class BackFrontClippingTest
{
    /** Maps (x, y, z) to (x, z, z), so the 2D result shows x and z like the 3D one. */
    private static final Transformation3D Z_TO_Y = new Matrix4X3(1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0);

    private static String num(double d)
    {
        // Whole numbers are printed without ".0".
        return d == (long) d ? Long.toString((long) d) : Double.toString(d);
    }

    /**
     * Clips the points (i, 0, z[i]) at z = 0, in 3D and through the 2D variant, checks both give
     * the same and returns the pieces as "x,z x,z|x,z ...".
     */
    private static String clip(boolean isPolygon, double... z)
    {
        Point3D[] points = new Point3D[z.length];
        for (int i = 0; i < z.length; i++)
        {
            points[i] = new Point3D(i, 0, z[i]);
        }
        Point3D[][] r3 = BackFrontClipping.getClipped(points, isPolygon, 0);
        Point2D[][] r2 = BackFrontClipping.getClipped(Z_TO_Y, points, isPolygon, 0);
        // null means no point lies behind the plane and the input stays whole; an empty array
        // means nothing is left.
        if (r3 == null)
        {
            assertNull(r2);
            return null;
        }
        StringBuilder s3 = new StringBuilder();
        StringBuilder s2 = new StringBuilder();
        for (int i = 0; i < r3.length; i++)
        {
            for (int j = 0; j < r3[i].length; j++)
            {
                s3.append(j == 0 ? (i == 0 ? "" : "|") : " ").append(num(r3[i][j].x)).append(',').append(num(r3[i][j].z));
            }
        }
        for (int i = 0; i < r2.length; i++)
        {
            for (int j = 0; j < r2[i].length; j++)
            {
                s2.append(j == 0 ? (i == 0 ? "" : "|") : " ").append(num(r2[i][j].x)).append(',').append(num(r2[i][j].y));
            }
        }
        assertEquals(s3.toString(), s2.toString());
        return s3.toString();
    }

    @Test
    void polyline()
    {
        // z goes between 1 and -1, so every crossing lies halfway along its edge.
        assertEquals("0,1 0.5,0|1.5,0 2,1 2.5,0|3.5,0 4,1", clip(false, 1, -1, 1, -1, 1));
        assertEquals("0.5,0 1,1 2,1", clip(false, -1, 1, 1));
        assertEquals("0.5,0 1,1 2,1 2.5,0|3.5,0 4,1 5,1 5.5,0", clip(false, -1, 1, 1, -1, 1, 1, -1));
        // A point exactly on the plane counts as in front.
        assertNull(clip(false, 1, 0, 1));
        assertEquals("", clip(false, -1, -1));
        assertEquals("", clip(false, -1));
    }

    @Test
    void polygon()
    {
        assertEquals("0.5,0 1,1 2,1 1,0", clip(true, -1, 1, 1));
        // The closing edge from (3,-1) back to (0,1) crosses at x 1.5, so the last piece ends at
        // the first point.
        assertEquals("0,1 0.5,0|1.5,0 2,1 2.5,0|1.5,0 0,1", clip(true, 1, -1, 1, -1));
        // The piece holding the first point runs on through the closing edge.
        assertEquals("0,1 1,1 1.5,0|2.5,0 3,1 4,1 0,1", clip(true, 1, 1, -1, 1, 1));
        assertEquals("", clip(true, -1, -1, -1));
    }

    @Test
    void crossingPointInTwoD()
    {
        Point2D[][] r = BackFrontClipping.getClipped(Transformation3D.IDENTITY,
                new Point3D[] {new Point3D(0, 0, 2), new Point3D(4, 0, -2)}, false, 0);
        // z goes from 2 to -2 over x 0 to 4, so it crosses 0 at x 2.
        assertEquals(new Point2D(2, 0), r[0][1]);
        // at a plane other than z = 0 the crossing is divided by w, as the kept points are
        r = BackFrontClipping.getClipped(Transformation3D.IDENTITY,
                new Point3D[] {new Point3D(0, 0, 3), new Point3D(4, 0, -1)}, false, 1);
        assertArrayEquals(new Point2D[] {new Point2D(0, 0), new Point2D(2, 0)}, r[0]);
    }
}
