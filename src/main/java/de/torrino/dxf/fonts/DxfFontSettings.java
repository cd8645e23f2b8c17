package de.torrino.dxf.fonts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Says where {@link DxfFontFinder} looks for font files.
 */
public class DxfFontSettings
{
  private final List<File> fontPath = new ArrayList<>();

  /**
   * Gets the font path, the directories searched for font files in their order
   * (before the directory of the DXF file). Change the list to change the path.
   * @return the live list of directories, empty by default
   */
  public List<File> getFontPath()
  {
    // The list itself, never null; changes apply to the next lookup.
    return fontPath;
  }
}
