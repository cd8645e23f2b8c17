package de.torrino.geom;

/**
 * Factory for geometry objects.
 */
public class GeometryTool
{
    /**
     * Returns a new empty closed polygon.
     *
     * @param initialSize the assumed number of vertices
     */
    public static PolygonShape createPolygon(int initialSize)
    {
        // The polygon starts with no vertices; the caller adds them.
        return new BasicPolygonShape(initialSize);
    }
}
