package de.torrino.geom;

import java.awt.geom.Point2D;

/**
 * Routines working on two polygons.
 */
public class PolygonTool
{
    /**
     * Checks whether an edge of one polygon meets an edge of the other. The closing edge
     * of a closed polygon counts. Parallel edges never meet (see
     * {@link GeometryMath#calculateLineIntersection(double, double, double, double, double, double, double, double, boolean)}),
     * but an overlap shows as touches of the neighbouring edges.
     *
     * @param a            the first polygon
     * @param b            the second polygon
     * @param includeTouch {@code true} if edges which only touch at an end point count
     * @return {@code true} if any two edges meet
     */
    public static boolean haveIntersections(PolygonShape a, PolygonShape b, boolean includeTouch)
    {
        int na = a.getNumberVertices();
        int nb = b.getNumberVertices();
        // Edge i runs from vertex i-1 to i. An open polygon starts at 1. A closed one starts at 0,
        // where (i + na - 1) % na wraps to the last vertex: with na = 4, edge 0 joins 3 to 0.
        for (int i = a.isClosed() ? 0 : 1; i < na; i++)
        {
            Point2D a1 = a.getVertex((i + na - 1) % na);
            Point2D a2 = a.getVertex(i);
            for (int j = b.isClosed() ? 0 : 1; j < nb; j++)
            {
                Point2D b1 = b.getVertex((j + nb - 1) % nb);
                Point2D b2 = b.getVertex(j);
                // The last argument is the inverse of includeTouch, so true excludes touches at
                // end points.
                if (GeometryMath.calculateLineIntersection(a1.getX(), a1.getY(), a2.getX(), a2.getY(),
                                                           b1.getX(), b1.getY(), b2.getX(), b2.getY(), !includeTouch) != null)
                {
                    // The first edges that meet settle the answer.
                    return true;
                }
            }
        }
        return false;
    }
}
