package de.torrino.dxf.fonts;

/**
 * Listens to the font loading of {@link DxfFontFinder}.
 */
public interface DxfFontLoadListener
{
  /**
   * Called when a font can be found nowhere, or cannot be read.
   * The finder then returns {@code null}.
   * @param fontName the name of the font as it was asked for
   */
  void fontNotFound(String fontName);
}
