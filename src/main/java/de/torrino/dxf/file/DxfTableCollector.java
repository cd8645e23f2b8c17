package de.torrino.dxf.file;

/**
 * Receives the table entries read from a DXF file.
 */
public interface DxfTableCollector
{
  public void addTable(DxfTable table);
}
