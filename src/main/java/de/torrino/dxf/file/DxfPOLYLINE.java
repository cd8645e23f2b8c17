package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.AbstractCollection;

/**
 * A POLYLINE. Its groups are kept as read and written back; its VERTEX entities
 * follow it up to SEQEND.
 */
public class DxfPOLYLINE extends DxfObject.GenericEntity
{
  /** The vertices, up to SEQEND. */
  private DxfEntitySet vertices = new DxfEntitySet("SEQEND");

  public DxfPOLYLINE()
  {
    super("POLYLINE");
  }

  public DxfPOLYLINE(DxfPOLYLINE original)
  {
    super(original);
    // The clone gets a new vertex set, so adding vertices to it leaves the original's set
    // unchanged.
    vertices = new DxfEntitySet(original.vertices);
  }

  /**
   * @return the VERTEX entities
   */
  public DxfEntitySet getVertices()
  {
    return vertices;
  }

  /**
   * The VERTEX entities following a POLYLINE belong to it, up to SEQEND.
   */
  public DxfEntityCollector getEntityCollector()
  {
    // Unlike DxfINSERT, no flag is checked: the set is always returned, and the following VERTEX
    // entities go into it.
    return vertices;
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_POLYLINE;
  }

  public int prepareWrite(DxfFile dxfFile)
  {
    // The vertices add their own write points to those of the POLYLINE.
    return super.prepareWrite(dxfFile) + vertices.prepareWrite(dxfFile);
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    super.write(out, dxfFile);
    // The vertices are written after the POLYLINE's own groups, where they were when read.
    vertices.write(out, dxfFile);
  }

  public DxfHandledObject getClone()
  {
    return new DxfPOLYLINE(this);
  }
}
