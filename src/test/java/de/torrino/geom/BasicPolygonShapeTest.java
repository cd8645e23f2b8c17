/*
 * Tests BasicPolygonShape's winding number, point and rectangle containment, intersection and
 * bounds on a convex square and a concave U. It also builds a java.awt.geom.Area from the shape to
 * check that AWT reads the same closed outline.
 */
package de.torrino.geom;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class BasicPolygonShapeTest
{
    private static BasicPolygonShape polygon(double... xy)
    {
        BasicPolygonShape p = new BasicPolygonShape(2);
        // Consecutive pairs become vertices, and the outline closes from the last vertex back to
        // the first.
        for (int i = 0; i < xy.length; i += 2)
        {
            p.addVertex(xy[i], xy[i + 1]);
        }
        return p;
    }

    @Test
    void convexPolygon()
    {
        BasicPolygonShape square = polygon(0, 0, 10, 0, 10, 10, 0, 10);
        assertEquals(1, square.getWindingNumber(5, 5));
        assertEquals(0, square.getWindingNumber(15, 5));
        // Reversing the vertex order flips the winding number's sign.
        assertEquals(-1, polygon(0, 0, 0, 10, 10, 10, 10, 0).getWindingNumber(5, 5));
        assertTrue(square.contains(5, 5));
        assertFalse(square.contains(15, 5));
        assertEquals(new Rectangle2D.Double(0, 0, 10, 10), square.getBounds2D());

        assertTrue(square.contains(2, 2, 3, 3));
        // touching the (closing) left edge from inside is not "contained"
        assertFalse(square.contains(0, 2, 3, 3));
        assertTrue(square.intersects(8, 2, 5, 3));
        assertFalse(square.intersects(11, 2, 5, 3));
        // No edge crosses this small rectangle, so intersects must also detect a rectangle lying
        // wholly inside.
        assertTrue(square.intersects(2, 2, 1, 1)); // wholly inside, no edge crossed
    }

    @Test
    void concavePolygon()
    {
        // a U with its notch between x 4 and 6, above y 4
        BasicPolygonShape u = polygon(0, 0, 10, 0, 10, 10, 6, 10, 6, 4, 4, 4, 4, 10, 0, 10);
        // The notch lies outside the outline, so a point in it has winding number 0.
        assertEquals(0, u.getWindingNumber(5, 8));
        assertFalse(u.contains(5, 8));
        assertTrue(u.contains(2, 8));
        assertTrue(u.contains(1, 1, 8, 2));
        // Rising from y 1 to y 6, the rectangle reaches above y 4 into the notch.
        assertFalse(u.contains(1, 1, 8, 5)); // crosses the notch
        assertFalse(u.intersects(4.5, 8, 1, 1)); // inside the notch
        assertTrue(u.intersects(3, 8, 2, 1));

        // AWT reads the closed outline through the path iterator
        Area area = new Area(u);
        assertFalse(area.contains(5, 8));
        assertTrue(area.contains(2, 8));
        assertEquals(u.getBounds2D(), area.getBounds2D());

        BasicPolygonShape empty = new BasicPolygonShape();
        // An empty polygon winds around no point.
        assertEquals(0, empty.getWindingNumber(0, 0));
        assertFalse(empty.contains(0, 0));
    }
}
