package de.torrino.geom;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * A shape made of a list of vertices joined by straight edges.
 */
public interface PolygonShape extends Shape
{
    /**
     * Appends a vertex.
     */
    void addVertex(double x, double y);

    /**
     * Number of vertices added; getVertex accepts 0 up to this minus one.
     */
    int getNumberVertices();

    /**
     * Returns the vertex with the given index, or {@code null} if there is none.
     */
    Point2D getVertex(int index);

    /**
     * Returns {@code true} if an edge joins the last vertex to the first one.
     */
    boolean isClosed();
}
