package de.torrino.geom;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An abstract polygon description.
 */
abstract class AbstractPolygonShape extends AbstractBasicPolygonShape
{

    /**
     * Constructor
     */
    protected AbstractPolygonShape()
    {
        // Starts with room for 16 vertices; this is only an initial capacity, not a limit.
        super(16);
    }

    /**
     * Constructor
     *
     * @param initialSize the assumed number of vertices
     */
    protected AbstractPolygonShape(int initialSize)
    {
        super(initialSize);
    }

    protected AbstractPolygonShape(AbstractPolygonShape polygon)
    {
        super(polygon);
    }

    /**
     * Test if the given point is inside, using the winding number and the winding rule of this shape.
     */
    public boolean contains(double x, double y)
    {
        // With NON_ZERO any winding number other than 0 counts as inside; otherwise even-odd uses
        // the low bit. Example: a winding number of -2 is inside for NON_ZERO but outside for
        // even-odd.
        int windingNumber = getWindingNumber(x, y);
        if (getWindingRule() == PathIterator.WIND_NON_ZERO)
        {
            return windingNumber != 0;
        }
        return (windingNumber & 1) != 0;
    }

    /**
     * Checks if a rectangle is "contained" in this shape.
     * That means: It's contained in the polygon and <u>does not touch any edge line</u>
     */
    public boolean contains(double x, double y, double w, double h)
    {
        // A rectangle with zero width or height is a line or point, so only its two end corners
        // are tested.
        if (w == 0 || h == 0)
        {
            return (contains(x, y) && contains(x + w, y + h));
        }
        // Cheap bounding box rejection before the more costly edge test.
        if (!getBounds2D().contains(x, y, w, h)) return false; // Outside bounding box?
        // One corner inside plus no crossing with the polygon edges means the whole rectangle is
        // inside.
        if (!contains(x, y)) return false; // Check lead point

        // Make a polygon of the rectangle
        PolygonShape rect = GeometryTool.createPolygon(4);
        rect.addVertex(x, y);
        rect.addVertex(x + w, y);
        rect.addVertex(x + w, y + h);
        rect.addVertex(x, y + h);

        // Check for edge line intersections
        return !PolygonTool.haveIntersections(this, rect, true);
    }

    /**
     * @see java.awt.Shape#intersects(double, double, double, double)
     */
    public boolean intersects(double x, double y, double w, double h)
    {
        Rectangle2D bounds = getBounds2D();

        // A polygon whose bounds have zero width or height collapses to a line, so its bounding
        // diagonal is tested against the rectangle instead.
        if (bounds.getWidth() == 0.0 || bounds.getHeight() == 0.0)
        {
            // Simple test
            return (new Rectangle2D.Double(x, y, w, h).intersectsLine(bounds.getX(), bounds.getY(),
                                                                      bounds.getX() + bounds.getWidth(),
                                                                      bounds.getY() + bounds.getHeight()));
        }

        if (!bounds.intersects(x, y, w, h))
        {
            // Rectangle does not intersect the bounding box
            return false;
        }
        // A rectangle that covers the whole bounding box must intersect the polygon, so no edge
        // test is needed.
        if ((new Rectangle2D.Double(x, y, w, h)).contains(bounds))
        {
            // Bounding box is fully within the rectangle
            return true;
        }

        // Make a polygon of the rectangle
        PolygonShape rect = GeometryTool.createPolygon(4);
        rect.addVertex(x, y);
        rect.addVertex(x + w, y);
        rect.addVertex(x + w, y + h);
        rect.addVertex(x, y + h);

        // Check for edge line cuts; with none, the rectangle lies wholly inside when a corner does
        return PolygonTool.haveIntersections(this, rect, true) || contains(x, y);
    }

    public int getWindingNumber(Point2D pp)
    {
        return getWindingNumber(pp.getX(), pp.getY());
    }

    public int getWindingNumber(de.torrino.trafo.Point2D pp)
    {
        return getWindingNumber(pp.x, pp.y);
    }

    public int getWindingNumber(double x0, double y0)
    {
        int windingNumber = 0;
        int nVertex = getNumberVertices();
        // Starts with the last vertex so that the closing edge from the last to the first vertex
        // is counted.
        Point2D pp = getVertex(nVertex - 1);
        for (int i = 0; i < nVertex; i++)
        {
            Point2D pNext = getVertex(i);
            // Half-open rule: an edge counts only if start y <= y0 < end y, or the reverse. A
            // vertex lying exactly on the ray is then counted once, and horizontal edges never
            // count.
            if (pp.getY() <= y0)
            {
                if (pNext.getY() > y0)
                {
                    // Upward crossing
                    if (GeometryMath.getParallelogramArea(pp.getX(), pp.getY(), pNext.getX(), pNext.getY(), x0, y0) > 0)
                    {
                        // P0 is left of E
                        windingNumber++;
                    }
                }
            }
            else
            {
                // start y > P0.y (no test needed)
                if (pNext.getY() <= y0)
                {
                    // Downward crossing
                    if (GeometryMath.getParallelogramArea(pp.getX(), pp.getY(), pNext.getX(), pNext.getY(), x0, y0) < 0)
                    {
                        // P0 is right of E
                        windingNumber--;
                    }
                }
            }
            pp = pNext;
        }
        return windingNumber;
    }


    /**
     * Via this method, {@link AbstractPolygonShape} defines the function to clone
     * a polygon object.
     *
     * @return an object copy of this polygon.
     */
    public abstract Object clone();


}
