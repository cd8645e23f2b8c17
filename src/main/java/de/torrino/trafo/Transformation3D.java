package de.torrino.trafo;

/**
 * A transformation of the 3D space, seen as a 4&times;4 matrix acting on
 * homogeneous column vectors. An entry {@code getAB()} is the one in row A and column B.
 */
public interface Transformation3D
{
    /**
     * The identity; it cannot be changed.
     */
    Transformation3D IDENTITY = new Matrix4X3(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0);

    /**
     * Returns the transformed point as a new point.
     */
    Point3D mult(Point3D p);

    /**
     * Returns the composition which applies this transformation after the given one.
     */
    Transformation3D mult(Transformation3D t);

    /**
     * Transforms the given coordinate in place.
     */
    void transform(HomogeneousCoordinate3D c);

    /**
     * getXZ and getYZ are the entries that multiply z in the x and y rows.
     */
    double getXZ();

    double getYZ();

    /**
     * The W row is the bottom row. An affine transformation gives 0 for getWX, getWY and getWZ,
     * and 1 for getWW.
     */
    double getWZ();

    double getWX();

    double getWY();

    double getWW();
}
