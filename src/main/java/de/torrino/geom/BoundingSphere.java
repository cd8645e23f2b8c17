package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

/**
 * A bounding sphere. The drawing object lies completely inside the sphere.
 */
public class BoundingSphere implements Bounds
{
    /**
     * The invalid radius is always negative.
     */
    public final static double INVALID_RADIUS = -Float.MIN_VALUE;
    /**
     * Center of sphere.
     */
    private Point3D center;
    /**
     * Radius of an enclosing sphere
     */
    private double radius = INVALID_RADIUS;

    /**
     * Constructor.
     */
    public BoundingSphere()
    {
    }

    /**
     * Takes over the center and radius of any valid Bounds, including a box's enclosing sphere. An
     * invalid source leaves this sphere invalid.
     */
    public BoundingSphere(Bounds src)
    {
        if (src.isValid())
        {
            center = new Point3D(src.getSphereCenter());
            radius = src.getSphereRadius();
        }
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public Point3D getSphereCenter()
    {
        return Point3D.copy(center);
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public double getSphereRadius()
    {
        return radius;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public Point3D getMinimalCorner()
    {
        if (isValid())
        {
            return new Point3D(center.x - radius, center.y - radius, center.z - radius);
        }
        return null;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public Point3D getMaximalCorner()
    {
        if (isValid())
        {
            return new Point3D(center.x + radius, center.y + radius, center.z + radius);
        }
        return null;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void add(Point3D locn)
    {
        if (center != null)
        {
            // vSA points from the new point towards the old center.
            Vector3D vSA = center.minus(locn);
            double dist = vSA.length();
            if (dist > radius && dist > 0)
            {
                // The new sphere just encloses both the old sphere and the point. Its center lies
                // on the line from the point towards the old center, at the new radius. Example:
                // center (0,0,0), radius 1, point (3,0,0) gives radius 2 and center (1,0,0).
                radius = (radius + dist) / 2;
                double scale = radius / dist;
                center.x = locn.x + scale * vSA.x;
                center.y = locn.y + scale * vSA.y;
                center.z = locn.z + scale * vSA.z;
            }
        }
        else
        {
            // After the first point the radius is still INVALID_RADIUS, which is negative. The
            // next point therefore counts as outside, unless it equals the first, and starts
            // growing the radius.
            center = new Point3D(locn);
        }
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void add(Point2D locn)
    {
        // The point is placed at the current center's z, or at z = 0 for an empty sphere.
        double refZ = ((center != null) ? center.z : 0.0);
        add(new Point3D(locn.x, locn.y, refZ));
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void add(Bounds ext)
    {
        if (ext.isValid())
        {
            Point3D sphereCenter = ext.getSphereCenter();
            double sphereRadius = ext.getSphereRadius();
            if (center != null)
            {
                Vector3D vSA = center.minus(sphereCenter);
                double dist = vSA.length();
                if (dist + sphereRadius <= radius)
                {
                    // Already inside
                    return;
                }
                if (dist + radius <= sphereRadius)
                {
                    // The added sphere encloses this one.
                    center = new Point3D(sphereCenter);
                    radius = sphereRadius;
                    return;
                }
                // Merges two spheres along the line between their centers. Example: centers at x =
                // 0 and x = 4, both with radius 1, give radius 3 centered at x = 2.
                radius = (radius + dist + sphereRadius) / 2;
                double scale = (radius - sphereRadius) / dist;
                center.x = sphereCenter.x + scale * vSA.x;
                center.y = sphereCenter.y + scale * vSA.y;
                center.z = sphereCenter.z + scale * vSA.z;
            }
            else
            {
                center = new Point3D(sphereCenter);
                radius = sphereRadius;
            }
        }
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public boolean isValid()
    {
        return center != null;
    }

    // javadocs from de.torrino.geom.Bounds
    @Override
    public void translate(double dX, double dY, double dZ)
    {
        if (center != null)
        {
            center.add(dX, dY, dZ);
        }
    }

    /**
     * For debugging: Returns a string representation.
     *
     * @return a string with center and radius of the sphere
     */
    public String toString()
    {
        return "{BoundingSphere: center=" + center + " radius=" + radius + "}";
    }
}
