package de.torrino.trafo;

/**
 * An immutable affine transformation of the plane: a linear 2&times;2 part and a
 * translation as third column.
 */
public class Matrix3X2 implements Transformation2D
{
    private final double xx, xy, xw;
    private final double yx, yy, yw;

    /**
     * Builds the planar part of a z neutral 3D transformation, i.e. one whose x and y do
     * not depend on z (see GeometryMath.isZNeutralTransformation).
     */
    public Matrix3X2(Transformation3D t)
    {
        // Samples t at the origin and the x and y unit points: the differences give the linear
        // columns, the origin's image the translation.
        Point3D o = t.mult(new Point3D());
        Point3D ex = t.mult(new Point3D(1, 0, 0));
        Point3D ey = t.mult(new Point3D(0, 1, 0));
        xx = ex.x - o.x;
        xy = ey.x - o.x;
        // The z unit point is never sampled, so any z dependence of t does not reach this matrix.
        xw = o.x;
        yx = ex.y - o.y;
        yy = ey.y - o.y;
        yw = o.y;
    }

    @Override
    public Point2D mult(Point2D p)
    {
        return new Point2D(xx * p.x + xy * p.y + xw, yx * p.x + yy * p.y + yw);
    }
}
