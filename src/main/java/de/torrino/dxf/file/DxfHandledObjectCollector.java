package de.torrino.dxf.file;

/**
 * Receives the objects read from the OBJECTS section of a DXF file.
 */
public interface DxfHandledObjectCollector
{
  /**
   * Gets each object read from the OBJECTS section. It may throw DxfException instead of taking
   * it.
   */
  public void addObject(DxfHandledObject object) throws DxfException;
}
