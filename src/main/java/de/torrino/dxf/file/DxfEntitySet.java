package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of entities, ended by an entity of a given name (ENDSEC for a section,
 * ENDBLK for a block, SEQEND for vertices and attributes). The ending entity is
 * kept to be written back.
 */
public class DxfEntitySet implements DxfEntityCollector
{
  /** The DXF name of the entity that ends this list. */
  private final String endType;
  private final List<DxfEntity> entities = new ArrayList<>();
  /** The entity that ended the list, {@code null} until read. */
  private DxfEntity end;

  /**
   * @param endType the DXF name of the entity that ends this list
   */
  public DxfEntitySet(String endType)
  {
    this.endType = endType;
  }

  /**
   * Copies the list with copies of its entities.
   */
  public DxfEntitySet(DxfEntitySet original)
  {
    endType = original.endType;
    for (DxfEntity e : original.entities)
    {
      // Each entity is cloned, so the copy can be changed without touching the original.
      entities.add((DxfEntity) e.getClone());
    }
    if (original.end != null)
    {
      end = (DxfEntity) original.end.getClone();
    }
  }

  public boolean addEntity(DxfEntity entity)
  {
    // The ending entity is kept apart and not listed; false tells the reader the list is complete.
    if (endType.equals(entity.getEntityType()))
    {
      end = entity;
      return false;
    }
    entities.add(entity);
    return true;
  }

  /**
   * @return the entities, in the order read
   */
  public Collection getEntities()
  {
    // The live list, not a copy; changes to it are written.
    return entities;
  }

  /**
   * @return the write points of the entities
   */
  public int prepareWrite(DxfFile dxfFile)
  {
    // The ending entity counts too, since write() also writes it.
    int points = end != null ? end.prepareWrite(dxfFile) : 0;
    for (DxfEntity e : entities)
    {
      points += e.prepareWrite(dxfFile);
    }
    return points;
  }

  /**
   * Writes the entities and the ending entity, if one was read.
   */
  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    for (DxfEntity e : entities)
    {
      e.write(out, dxfFile);
    }
    if (end != null)
    {
      end.write(out, dxfFile);
    }
  }
}
