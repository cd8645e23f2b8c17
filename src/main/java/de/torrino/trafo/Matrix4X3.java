package de.torrino.trafo;

/**
 * An immutable affine transformation: a linear 3&times;3 part and a translation
 * as fourth column. The bottom row is (0, 0, 0, 1).
 */
public class Matrix4X3 implements Transformation3D
{
    /**
     * Matrix3X3 reads these fields directly.
     */
    protected final double xx, xy, xz, xw;
    protected final double yx, yy, yz, yw;
    protected final double zx, zy, zz, zw;

    /**
     * Constructor taking the three rows, each with the translation last.
     */
    public Matrix4X3(double xx, double xy, double xz, double xw,
                     double yx, double yy, double yz, double yw,
                     double zx, double zy, double zz, double zw)
    {
        this.xx = xx; this.xy = xy; this.xz = xz; this.xw = xw;
        this.yx = yx; this.yy = yy; this.yz = yz; this.yw = yw;
        this.zx = zx; this.zy = zy; this.zz = zz; this.zw = zw;
    }

    /**
     * Returns the translation by the vector from the origin to the given point.
     */
    public static Matrix4X3 createTranslation(Point3D p)
    {
        // For p = (1, 2, 3) the origin maps to (1, 2, 3).
        return new Matrix4X3(1, 0, 0, p.x, 0, 1, 0, p.y, 0, 0, 1, p.z);
    }

    @Override
    public Point3D mult(Point3D p)
    {
        return new Point3D(xx * p.x + xy * p.y + xz * p.z + xw,
                           yx * p.x + yy * p.y + yz * p.z + yw,
                           zx * p.x + zy * p.y + zz * p.z + zw);
    }

    /**
     * The columns of the result are the images of the unit directions and of the origin, so
     * any affine argument is composed exactly.
     */
    @Override
    public Transformation3D mult(Transformation3D t)
    {
        // Column j of the product is the image of unit vector j. Index 3 has w = 1, so it is the
        // origin, and its image gives the translation.
        HomogeneousCoordinate3D[] c = new HomogeneousCoordinate3D[4];
        for (int j = 0; j < 4; j++)
        {
            c[j] = new HomogeneousCoordinate3D(j == 0 ? 1 : 0, j == 1 ? 1 : 0, j == 2 ? 1 : 0, j == 3 ? 1 : 0);
            // t comes first and then this, which gives this · t.
            t.transform(c[j]);
            transform(c[j]);
        }
        return new Matrix4X3(c[0].x, c[1].x, c[2].x, c[3].x,
                             c[0].y, c[1].y, c[2].y, c[3].y,
                             c[0].z, c[1].z, c[2].z, c[3].z);
    }

    @Override
    public void transform(HomogeneousCoordinate3D c)
    {
        // The old x, y and z are kept because each new component reads all three. w is left
        // unchanged, matching the bottom row (0, 0, 0, 1).
        double x = c.x, y = c.y, z = c.z;
        c.x = xx * x + xy * y + xz * z + xw * c.w;
        c.y = yx * x + yy * y + yz * z + yw * c.w;
        c.z = zx * x + zy * y + zz * z + zw * c.w;
    }

    @Override
    public double getXZ()
    {
        return xz;
    }

    @Override
    public double getYZ()
    {
        return yz;
    }

    /**
     * getWZ, getWX, getWY and getWW give the fixed bottom row (0, 0, 0, 1).
     */
    @Override
    public double getWZ()
    {
        return 0;
    }

    @Override
    public double getWX()
    {
        return 0;
    }

    @Override
    public double getWY()
    {
        return 0;
    }

    @Override
    public double getWW()
    {
        return 1;
    }
}
