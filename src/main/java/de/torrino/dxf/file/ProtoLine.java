package de.torrino.dxf.file;

import de.torrino.trafo.Point3D;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline made of straight segments, open or closed, as the curved entities
 * give it (see {@link DxfARC#toProtoLine(int)}).
 */
public class ProtoLine
{
  /** The vertices in their order. */
  private final List<Point3D> vertices = new ArrayList<>();
  /** Whether the last vertex connects back to the first. */
  private boolean closed;

  /**
   * Adds a vertex at the end.
   * @param p the vertex; a copy is kept
   */
  public void addVertex(Point3D p)
  {
    // Copied, so later changes to the caller's point do not move the vertex.
    vertices.add(new Point3D(p));
  }

  /**
   * Adds a vertex at the end.
   */
  public void addVertex(double x, double y, double z)
  {
    vertices.add(new Point3D(x, y, z));
  }

  /**
   * Marks the polyline as closed.
   */
  public void close()
  {
    // Adds no closing vertex; the first vertex is not repeated at the end.
    closed = true;
  }

  public boolean isClosed()
  {
    return closed;
  }

  /**
   * @return the vertices in their order
   */
  public Point3D[] getVertices()
  {
    // A new array, but it holds the kept points themselves. An empty line gives an empty array.
    return vertices.toArray(new Point3D[0]);
  }
}
