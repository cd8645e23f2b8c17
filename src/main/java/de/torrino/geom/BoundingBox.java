/*
 * Keeps an axis-parallel box as two corner points that start out null and grow as points or other
 * bounds are added. The min and max corners are always set or cleared together, so a null minimal
 * corner alone marks an empty box, which isValid reports. The add methods change the corner fields
 * in place, which is why every corner taken from outside is first turned into a new Point3D. The
 * sphere center and radius are derived from the corners on each call, as the box midpoint and half
 * its diagonal.
 */
package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

import java.awt.geom.Rectangle2D;

/**
 * Class for a bounding box built out of two corner points.
 * The object represents the smallest axis parallel <em>box</em>
 * which the drawing object does not exceed.
 */
public class BoundingBox implements Bounds
{
    /**
     * The front bottom left corner
     */
    private Point3D minimalCorner;
    /**
     * The back top right corner
     */
    private Point3D maximalCorner;

    /**
     * Constructor.
     */
    public BoundingBox()
    {
    }

    /**
     * An invalid source leaves this box empty rather than copying its corners.
     */
    public BoundingBox(Bounds bounds)
    {
        if (bounds.isValid())
        {
            minimalCorner = new Point3D(bounds.getMinimalCorner());
            maximalCorner = new Point3D(bounds.getMaximalCorner());
        }
    }

    /**
     * Constructor.
     *
     * @param rect the rectangle to cover
     */
    public BoundingBox(Rectangle2D rect)
    {
        // Both corners get z 0, so the box is flat; the width and height are added to the
        // lower-left corner.
        minimalCorner = new Point3D(rect.getX(), rect.getY(), 0.0);
        maximalCorner = new Point3D(minimalCorner.x + rect.getWidth(), minimalCorner.y + rect.getHeight(), 0.0);
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public Point3D getMinimalCorner()
    {
        return Point3D.copy(minimalCorner);
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public Point3D getMaximalCorner()
    {
        return Point3D.copy(maximalCorner);
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public Point3D getSphereCenter()
    {
        // Midpoint of the two corners, e.g. min (0,0,0) and max (2,2,1) give center (1,1,0.5).
        if (isValid())
        {
            return new Point3D(
                    (maximalCorner.x + minimalCorner.x) / 2,
                    (maximalCorner.y + minimalCorner.y) / 2,
                    (maximalCorner.z + minimalCorner.z) / 2);
        }
        return null;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public double getSphereRadius()
    {
        if (isValid())
        {
            // Half the diagonal length: for min (0,0,0) and max (2,2,1) the diagonal is (2,2,1)
            // with length 3, so the radius is 1.5.
            return maximalCorner.minus(minimalCorner).length() / 2;
        }
        return Float.MIN_VALUE;
    }

    /**
     * Returns a vector from the minimal corner to the maximal corner
     */
    public Vector3D getDiagonal()
    {
        if (isValid())
        {
            return maximalCorner.minus(minimalCorner);
        }
        return null;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void add(Point3D locn)
    {
        // Checking one corner is enough because both corners are always assigned together.
        if (minimalCorner != null)
        {
            // The else-if depends on min <= max on each axis: a coordinate above the maximum
            // cannot also lie below the minimum. With x range 0..2, x=5 moves max to 5 and x=-1
            // moves min to -1.
            if (locn.x > maximalCorner.x)
            {
                maximalCorner.x = locn.x;
            }
            else if (locn.x < minimalCorner.x)
            {
                minimalCorner.x = locn.x;
            }

            if (locn.y > maximalCorner.y)
            {
                maximalCorner.y = locn.y;
            }
            else if (locn.y < minimalCorner.y)
            {
                minimalCorner.y = locn.y;
            }

            if (locn.z > maximalCorner.z)
            {
                maximalCorner.z = locn.z;
            }
            else if (locn.z < minimalCorner.z)
            {
                minimalCorner.z = locn.z;
            }
        }
        else
        {
            // Two separate points are needed so that later in-place updates to one corner do not
            // move the other.
            minimalCorner = new Point3D(locn);
            maximalCorner = new Point3D(locn);
        }

    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void add(Point2D locn)
    {
        // The z range is left alone; only the very first point, added to an empty box, sets z to
        // 0.
        if (minimalCorner != null)
        {
            if (locn.x > maximalCorner.x)
            {
                maximalCorner.x = locn.x;
            }
            else if (locn.x < minimalCorner.x)
            {
                minimalCorner.x = locn.x;
            }

            if (locn.y > maximalCorner.y)
            {
                maximalCorner.y = locn.y;
            }
            else if (locn.y < minimalCorner.y)
            {
                minimalCorner.y = locn.y;
            }
        }
        else
        {
            minimalCorner = new Point3D(locn.x, locn.y, 0.0);
            maximalCorner = new Point3D(locn.x, locn.y, 0.0);
        }
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void add(Bounds ext)
    {
        // An invalid box adds nothing. Below, min and max are tested with separate ifs because the
        // other box may extend this one on both sides of the same axis.
        if (ext.isValid())
        {
            Point3D min = ext.getMinimalCorner();
            Point3D max = ext.getMaximalCorner();
            if (minimalCorner != null)
            {
                if (max.x > maximalCorner.x)
                {
                    maximalCorner.x = max.x;
                }
                if (min.x < minimalCorner.x)
                {
                    minimalCorner.x = min.x;
                }

                if (max.y > maximalCorner.y)
                {
                    maximalCorner.y = max.y;
                }
                if (min.y < minimalCorner.y)
                {
                    minimalCorner.y = min.y;
                }

                if (max.z > maximalCorner.z)
                {
                    maximalCorner.z = max.z;
                }
                if (min.z < minimalCorner.z)
                {
                    minimalCorner.z = min.z;
                }
            }
            else
            {
                minimalCorner = new Point3D(min);
                maximalCorner = new Point3D(max);
            }
        }
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public boolean isValid()
    {
        return minimalCorner != null;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void translate(double dX, double dY, double dZ)
    {
        if (isValid())
        {
            minimalCorner.add(dX, dY, dZ);
            maximalCorner.add(dX, dY, dZ);
        }
    }


    /**
     * For debugging: Returns a string representation.
     *
     * @return a string with min and max corners
     */
    public String toString()
    {
        return "{BoundingBox: min=" + minimalCorner + " max=" + maximalCorner + "}";
    }
}
