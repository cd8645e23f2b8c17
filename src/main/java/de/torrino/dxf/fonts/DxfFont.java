package de.torrino.dxf.fonts;

import java.awt.geom.Rectangle2D;

/**
 * The metrics of a font used to lay out DXF text. A size is the text height of
 * DXF, i.e. the height of the capital letters.
 * Fonts are equal when they measure text the same way.
 */
public interface DxfFont
{
  /**
   * Gets the advance of a text, the width it takes on its line.
   * @param text the text
   * @param size the text height
   * @return the advance with width factor 1
   */
  double getHorizontalAdvance(String text, double size);

  /**
   * Gets the bounds of the ink of a text starting at the origin on the base line.
   * @param text the text
   * @param size the text height
   * @return the bounds with width factor 1, y pointing upward
   */
  Rectangle2D getBounds(String text, double size);

  /**
   * Gets the vertical advance, the distance from one base line to the next.
   * @param size the text height
   * @return the line height
   */
  double getVerticalAdvance(double size);
}
