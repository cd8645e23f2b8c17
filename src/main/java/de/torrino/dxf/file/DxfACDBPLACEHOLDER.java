/*
 * Extends DxfSkippedHandledObject with an empty main AutoCAD class name and cloning.
 */
package de.torrino.dxf.file;

public class DxfACDBPLACEHOLDER extends DxfSkippedHandledObject
{
  public DxfACDBPLACEHOLDER()
  {
    super();
  }

  public DxfACDBPLACEHOLDER(DxfACDBPLACEHOLDER original)
  {
    super(original);
  }

  @Override
  public String getMainAutocadClassName()
  {
    return "";
  }

  @Override
  public DxfHandledObject getClone()
  {
    // The clone keeps this subclass type by going through the copy constructor.
    return new DxfACDBPLACEHOLDER(this);
  }
}
