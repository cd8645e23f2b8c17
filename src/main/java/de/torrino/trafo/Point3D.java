package de.torrino.trafo;

import java.util.Objects;

/**
 * A mutable point in 3D space.
 * Points order by x, then y, then z.
 */
public class Point3D implements Comparable<Point3D>
{
    /**
     * The fields are mutable, so changing a point held in a sorted or hashed collection breaks its
     * lookup.
     */
    public double x;
    public double y;
    public double z;

    /**
     * Creates the origin.
     */
    public Point3D()
    {
    }

    public Point3D(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copy constructor.
     */
    public Point3D(Point3D p)
    {
        this(p.x, p.y, p.z);
    }

    /**
     * Returns a copy of the given point, or {@code null} for {@code null}.
     */
    public static Point3D copy(Point3D p)
    {
        return (p == null) ? null : new Point3D(p);
    }

    /**
     * Returns the vector from the given point to this point.
     */
    public Vector3D minus(Point3D p)
    {
        return new Vector3D(x - p.x, y - p.y, z - p.z);
    }

    /**
     * Returns a new point moved by the given vector; this point is unchanged.
     */
    public Point3D plus(Vector3D v)
    {
        return new Point3D(x + v.x, y + v.y, z + v.z);
    }

    /**
     * Moves this point in place.
     */
    public void add(double dx, double dy, double dz)
    {
        x += dx;
        y += dy;
        z += dz;
    }

    @Override
    public int compareTo(Point3D p)
    {
        // Double.compare gives a total order: -0.0 sorts before 0.0, and NaN sorts after every
        // other value.
        int result = Double.compare(x, p.x);
        if (result == 0) result = Double.compare(y, p.y);
        if (result == 0) result = Double.compare(z, p.z);
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality follows compareTo, so it agrees with sorting and with hashCode, and NaN equals
        // NaN.
        return (o instanceof Point3D) && compareTo((Point3D) o) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
