package de.torrino.trafo;

import java.util.Objects;

/**
 * A mutable point in the plane.
 */
public class Point2D
{
    /**
     * The fields are mutable, so a point used as a hash key must not change while it is stored.
     */
    public double x;
    public double y;

    /**
     * Creates the origin.
     */
    public Point2D()
    {
    }

    public Point2D(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor.
     */
    public Point2D(Point2D p)
    {
        this(p.x, p.y);
    }

    /**
     * Returns a new point moved by the given vector.
     */
    public Point2D plus(Vector2D v)
    {
        return new Point2D(x + v.x, y + v.y);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Point2D)) return false;
        Point2D p = (Point2D) o;
        // Double.compare makes NaN equal to itself and 0.0 unequal to -0.0, which matches hashCode
        // on the boxed values.
        return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(x, y);
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
