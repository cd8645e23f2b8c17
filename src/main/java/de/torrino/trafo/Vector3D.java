package de.torrino.trafo;

import java.util.Objects;

/**
 * A mutable vector in 3D space.
 */
public class Vector3D
{
    public double x;
    public double y;
    public double z;

    /**
     * Creates the zero vector.
     */
    public Vector3D()
    {
    }

    public Vector3D(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copy constructor.
     */
    public Vector3D(Vector3D v)
    {
        this(v.x, v.y, v.z);
    }

    /**
     * Returns the euclidean length.
     */
    public double length()
    {
        // Components above about 1e154 square to infinity, and then the length is infinite.
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Returns a new vector scaled by the given factor.
     */
    public Vector3D mult(double f)
    {
        return new Vector3D(x * f, y * f, z * f);
    }

    /**
     * Returns the dot product.
     */
    public double mult(Vector3D v)
    {
        // The two mult overloads differ in result type; an int argument widens to double and picks
        // the scaling.
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * Returns the cross product this &times; v as a new vector.
     */
    public Vector3D cross(Vector3D v)
    {
        // Example: (1, 0, 0) × (0, 1, 0) = (0, 0, 1).
        return new Vector3D(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    /**
     * Scales this vector in place to length 1. The zero vector stays unchanged.
     */
    public void normalize()
    {
        // Only an exact zero length is skipped; a NaN length turns every component into NaN.
        double len = length();
        if (len != 0)
        {
            x /= len;
            y /= len;
            z /= len;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof Vector3D)) return false;
        Vector3D v = (Vector3D) o;
        return Double.compare(x, v.x) == 0 && Double.compare(y, v.y) == 0 && Double.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString()
    {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
