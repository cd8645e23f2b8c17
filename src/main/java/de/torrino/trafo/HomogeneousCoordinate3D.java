package de.torrino.trafo;

/**
 * A mutable point in homogeneous coordinates (x, y, z, w).
 */
public class HomogeneousCoordinate3D
{
    public double x;
    public double y;
    public double z;
    public double w;

    /**
     * Creates the coordinate of the given point, with w = 1.
     */
    public HomogeneousCoordinate3D(Point3D p)
    {
        // With w = 1 a transformation's translation applies to the point.
        this(p.x, p.y, p.z, 1);
    }

    /**
     * Creates a coordinate; w = 0 gives a direction.
     */
    public HomogeneousCoordinate3D(double x, double y, double z, double w)
    {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Returns x and y divided by w.
     */
    public Point2D toPoint2D()
    {
        // There is no check for w = 0, so a direction gives infinite or NaN coordinates.
        return new Point2D(x / w, y / w);
    }
}
