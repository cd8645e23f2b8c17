package de.torrino.dxf.file;

/**
 * Receives the entities read from a DXF file.
 */
public interface DxfEntityCollector
{
  /**
   * Takes an entity read.
   * @param entity the entity
   * @return {@code false} to end the list at this entity, which is then not taken
   */
  public boolean addEntity(DxfEntity entity) throws DxfUnsupportedException;
}
