package de.torrino.geom;

import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

/**
 * The extent of a drawing object. Bounds start invalid (empty) and grow as points and
 * other bounds are added.
 */
public interface Bounds
{
    /**
     * Returns a copy of the corner with the smallest coordinates, or {@code null} if invalid.
     */
    Point3D getMinimalCorner();

    /**
     * Returns a copy of the corner with the largest coordinates, or {@code null} if invalid.
     */
    Point3D getMaximalCorner();

    /**
     * Returns a copy of the center of an enclosing sphere, or {@code null} if invalid.
     */
    Point3D getSphereCenter();

    /**
     * Returns the radius of an enclosing sphere around {@link #getSphereCenter()}.
     */
    double getSphereRadius();

    /**
     * Grows these bounds to include the given point.
     */
    void add(Point3D locn);

    /**
     * Grows these bounds to include the given planar point.
     */
    void add(Point2D locn);

    /**
     * Grows these bounds to include the given bounds; invalid bounds are ignored.
     */
    void add(Bounds ext);

    /**
     * Returns {@code true} once anything has been added.
     */
    boolean isValid();

    /**
     * Moves these bounds by the given offset.
     */
    void translate(double dX, double dY, double dZ);
}
