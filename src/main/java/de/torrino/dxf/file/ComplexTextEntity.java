package de.torrino.dxf.file;

import de.torrino.dxf.fonts.DxfFontLoadListener;
import de.torrino.trafo.Transformation3D;

/**
 * An entity whose text is laid out as chunks of uniform traits ({@link ProtoText})
 * in a text space of its own (x along the text, y upward). The insertion
 * transformation maps that space into the entity's coordinates: the x axis onto the
 * text direction, the z axis onto the extrusion, the origin onto the insertion point.
 * It may scale by the length of the extrusion |extr| and by the text size |size|;
 * an entity whose chunks already carry their size takes both as 1.
 */
public interface ComplexTextEntity
{
  /**
   * Lays out the text.
   * @param dxf the dxf file holding the styles and the font settings
   * @param listener told about fonts that cannot be found, or {@code null}
   * @return the chunks, or {@code null} if no font at all can be found
   */
  ProtoText[] getProtoTextChunks(DxfFile dxf, DxfFontLoadListener listener);

  /**
   * Gets the transformation from text space into the entity's coordinates.
   * @param protoText the chunks of {@link #getProtoTextChunks}
   * @return the transformation
   */
  Transformation3D getInsertionTransformation(ProtoText[] protoText);
}
