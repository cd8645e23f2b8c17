package de.torrino.trafo;

import java.util.Objects;

/**
 * A mutable vector in the plane.
 */
public class Vector2D
{
    /**
     * The fields are mutable, so a vector used as a hash key must not change while it is stored.
     */
    public double x;
    public double y;

    /**
     * Creates the zero vector.
     */
    public Vector2D()
    {
    }

    public Vector2D(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Copy constructor.
     */
    public Vector2D(Vector2D v)
    {
        this(v.x, v.y);
    }

    /**
     * Returns a new vector scaled by the given factor.
     */
    public Vector2D mult(double f)
    {
        return new Vector2D(x * f, y * f);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Vector2D)) return false;
        Vector2D v = (Vector2D) o;
        // Double.compare makes NaN equal to itself and 0.0 unequal to -0.0, which matches
        // hashCode.
        return Double.compare(x, v.x) == 0 && Double.compare(y, v.y) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(x, y);
    }

    @Override
    public String toString()
    {
        // Square brackets tell vectors apart from points, which print in parentheses.
        return "[" + x + ", " + y + "]";
    }
}
