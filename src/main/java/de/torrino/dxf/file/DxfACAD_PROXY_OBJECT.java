/*
 * Extends DxfSkippedHandledObject with only a fixed AutoCAD class name and cloning.
 */
package de.torrino.dxf.file;

public class DxfACAD_PROXY_OBJECT extends DxfSkippedHandledObject
{
  /** The name of the main AutoCAD class. */
  public static final String AUTOCAD_CLASS_NAME =
    "AcDbProxyObject";
  
  public DxfACAD_PROXY_OBJECT()
  {
    super();
  }
  
  public DxfACAD_PROXY_OBJECT(DxfACAD_PROXY_OBJECT original)
  {
    super(original);
  }


  @Override
  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  @Override
  public DxfHandledObject getClone()
  {
    // Copying is left to the superclass copy constructor, as this class adds no fields.
    return new DxfACAD_PROXY_OBJECT(this);
  }
}
