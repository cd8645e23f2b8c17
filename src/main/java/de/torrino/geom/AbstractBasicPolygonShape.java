package de.torrino.geom;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * Vertex storage for a polygon, and the parts of {@link java.awt.Shape} that follow
 * directly from the vertices. The winding rule is even-odd.
 */
public abstract class AbstractBasicPolygonShape implements PolygonShape
{
    /**
     * x and y of every vertex, one after the other
     */
    private double[] coords;
    /**
     * Number of vertices
     */
    private int size;

    /**
     * Constructor
     *
     * @param initialSize the assumed number of vertices
     */
    protected AbstractBasicPolygonShape(int initialSize)
    {
        // Room for at least one vertex, so doubling in addVertex never stays at length 0.
        coords = new double[2 * Math.max(initialSize, 1)];
    }

    /**
     * Copy constructor; the vertices are copied.
     */
    protected AbstractBasicPolygonShape(AbstractBasicPolygonShape polygon)
    {
        // Cloned so the copy and the original can change apart.
        coords = polygon.coords.clone();
        size = polygon.size;
    }

    @Override
    public void addVertex(double x, double y)
    {
        // When full the array doubles, e.g. from 4 slots to 8, so appending stays cheap on
        // average.
        if (2 * size == coords.length)
        {
            coords = Arrays.copyOf(coords, 2 * coords.length);
        }
        coords[2 * size] = x;
        coords[2 * size + 1] = y;
        size++;
    }

    @Override
    public int getNumberVertices()
    {
        return size;
    }

    /**
     * Returns a new point, or {@code null} for an index out of range (such as -1 for an
     * empty polygon).
     */
    @Override
    public Point2D getVertex(int index)
    {
        // Checked against size, not the array length, since slots beyond size are unused.
        if (index < 0 || index >= size) return null;
        return new Point2D.Double(coords[2 * index], coords[2 * index + 1]);
    }

    /**
     * @return {@link PathIterator#WIND_EVEN_ODD}
     */
    public int getWindingRule()
    {
        return PathIterator.WIND_EVEN_ODD;
    }

    /**
     * The path through all vertices, closed if {@link #isClosed()}.
     */
    private Path2D toPath()
    {
        // Built fresh from the vertices on each call, so bounds and iterators always show the
        // current vertices.
        Path2D path = new Path2D.Double(getWindingRule(), Math.max(size, 1));
        for (int i = 0; i < size; i++)
        {
            if (i == 0) path.moveTo(coords[0], coords[1]);
            else path.lineTo(coords[2 * i], coords[2 * i + 1]);
        }
        // Closed only when there are vertices, so an empty polygon gives an empty path.
        if (isClosed() && size > 0) path.closePath();
        return path;
    }

    /**
     * Returns the smallest rectangle holding all vertices (empty at the origin for no vertices).
     */
    @Override
    public Rectangle2D getBounds2D()
    {
        return toPath().getBounds2D();
    }

    @Override
    public Rectangle getBounds()
    {
        // The integer rectangle enclosing the double bounds.
        return getBounds2D().getBounds();
    }

    @Override
    public boolean contains(Point2D p)
    {
        // The double forms of contains and intersects come from a subclass.
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean contains(Rectangle2D r)
    {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean intersects(Rectangle2D r)
    {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at)
    {
        return toPath().getPathIterator(at);
    }

    /**
     * The polygon is already flat, so the flatness is not used.
     */
    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness)
    {
        // Only straight segments exist, so flattening changes nothing.
        return getPathIterator(at);
    }

    @Override
    public abstract boolean isClosed();
}
