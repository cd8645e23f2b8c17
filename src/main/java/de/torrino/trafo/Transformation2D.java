package de.torrino.trafo;

/**
 * A transformation of the plane.
 */
public interface Transformation2D
{
    /**
     * Returns the transformed point as a new point.
     */
    Point2D mult(Point2D p);
}
