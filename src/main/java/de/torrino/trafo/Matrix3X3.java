package de.torrino.trafo;

/**
 * An immutable linear 3&times;3 matrix, usable as a transformation without translation.
 */
public class Matrix3X3 extends Matrix4X3
{
    /**
     * Constructor taking the three rows.
     */
    public Matrix3X3(double xx, double xy, double xz,
                     double yx, double yy, double yz,
                     double zx, double zy, double zz)
    {
        // The translation column is zero, so as a Matrix4X3 this stays linear.
        super(xx, xy, xz, 0, yx, yy, yz, 0, zx, zy, zz, 0);
    }

    /**
     * Returns a uniform scaling by the given factor.
     */
    public static Matrix3X3 createScaling(double s)
    {
        return new Matrix3X3(s, 0, 0, 0, s, 0, 0, 0, s);
    }

    /**
     * Returns a counter-clockwise rotation about the z axis.
     *
     * @param angle the angle in radians
     */
    public static Matrix3X3 createZRotation(double angle)
    {
        // For angle π/2, c = 0 and s = 1, so (1, 0, 0) maps to (0, 1, 0).
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        return new Matrix3X3(c, -s, 0, s, c, 0, 0, 0, 1);
    }

    /**
     * Transforms the given vector in place.
     */
    public void transform(Vector3D v)
    {
        // The old components are copied first because each new one needs all three.
        double x = v.x, y = v.y, z = v.z;
        v.x = xx * x + xy * y + xz * z;
        v.y = yx * x + yy * y + yz * z;
        v.z = zx * x + zy * y + zz * z;
    }

    /**
     * For a rotation the transpose is also its inverse.
     */
    public Matrix3X3 getTransposed()
    {
        return new Matrix3X3(xx, yx, zx, xy, yy, zy, xz, yz, zz);
    }

    /**
     * Returns the inverse matrix, computed from the cofactors. A singular matrix gives
     * infinite or NaN entries.
     */
    public Matrix3X3 getInverse()
    {
        // cx, cy and cz are the cofactors of the first row; det is expanded along that row.
        double cx = yy * zz - yz * zy;
        double cy = yz * zx - yx * zz;
        double cz = yx * zy - yy * zx;
        double det = xx * cx + xy * cy + xz * cz;
        // Each entry is the cofactor of the transposed position over det, i.e. the adjugate
        // divided by the determinant.
        return new Matrix3X3(cx / det, (xz * zy - xy * zz) / det, (xy * yz - xz * yy) / det,
                             cy / det, (xx * zz - xz * zx) / det, (xz * yx - xx * yz) / det,
                             cz / det, (xy * zx - xx * zy) / det, (xx * yy - xy * yx) / det);
    }

    /**
     * Returns the matrix product this &middot; m, which applies m first.
     */
    public Matrix3X3 mult(Matrix3X3 m)
    {
        // Entry (i, j) is row i of this times column j of m.
        return new Matrix3X3(xx * m.xx + xy * m.yx + xz * m.zx, xx * m.xy + xy * m.yy + xz * m.zy, xx * m.xz + xy * m.yz + xz * m.zz,
                             yx * m.xx + yy * m.yx + yz * m.zx, yx * m.xy + yy * m.yy + yz * m.zy, yx * m.xz + yy * m.yz + yz * m.zz,
                             zx * m.xx + zy * m.yx + zz * m.zx, zx * m.xy + zy * m.yy + zz * m.zy, zx * m.xz + zy * m.yz + zz * m.zz);
    }
}
