package de.torrino.dxf.file;

import de.torrino.util.debug.Debug;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * An empty DXF converter for {@link Dxf14Converter} objects.
 * <p>The
 * {@link Dxf14Convertable#convert}
 * methods of all objects that are normally contained in a DXF file
 * are implemented by calls of the corresponding converting methods of this interface.
 * Additionally, the convenience method {@link #convert(DxfEntitySet, DxfFile, AbstractCollection)} is present.</p>
 */
@SuppressWarnings("unchecked")
public abstract class AbstractBasicDxf14Converter implements Dxf14Converter
{
  /**
   * Converts a complete file.
   * @param dxfFile
   *          the DXF file that has to be converted.
   * @see Dxf14Converter#convert(DxfFile)
   */
  public void convert(DxfFile dxfFile)
  {
    // do nothing here ...
  }

  /**
   * Converts a 3DFACE.
   * @see Dxf14Converter#convert(Dxf3DFACE, DxfFile, AbstractCollection)
   */
  public void convert(Dxf3DFACE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts an ARC.
   * @see Dxf14Converter#convert(DxfARC, DxfFile, AbstractCollection)
   */
  public void convert(DxfARC object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a BLOCK.
   * @see Dxf14Converter#convert(DxfBLOCK, DxfFile, AbstractCollection)
   */
  public void convert(DxfBLOCK object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a CIRCLE.
   * @see Dxf14Converter#convert(DxfCIRCLE, DxfFile, AbstractCollection)
   */
  public void convert(DxfCIRCLE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a DIMENSION.
   * @see Dxf14Converter#convert(DxfDIMENSION, DxfFile, AbstractCollection)
   */
  public void convert(DxfDIMENSION object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts an INSERT.
   * @see Dxf14Converter#convert(DxfINSERT, DxfFile, AbstractCollection)
   */
  public void convert(DxfINSERT object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a LINE.
   * @see Dxf14Converter#convert(DxfLINE, DxfFile, AbstractCollection)
   */
  public void convert(DxfLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a POINT.
   * @see Dxf14Converter#convert(DxfPOINT, DxfFile, AbstractCollection)
   */
  public void convert(DxfPOINT object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a POLYLINE.
   * @see Dxf14Converter#convert(DxfPOLYLINE, DxfFile, AbstractCollection)
   */
  public void convert(DxfPOLYLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a SOLID.
   * @see Dxf14Converter#convert(DxfSOLID, DxfFile, AbstractCollection)
   */
  public void convert(DxfSOLID object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a TEXT.
   * @see Dxf14Converter#convert(DxfTEXT, DxfFile, AbstractCollection)
   */
  public void convert(DxfTEXT object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a TRACE.
   * @see Dxf14Converter#convert(DxfTRACE, DxfFile, AbstractCollection)
   */
  public void convert(DxfTRACE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts an ATTDEF.
   * @see DxfConverter#convert(DxfATTDEF, DxfFile, AbstractCollection)
   */
  public void convert(DxfATTDEF object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts an ATTRIBUTE.
   * @see DxfConverter#convert(DxfATTRIB, DxfFile, AbstractCollection)
   */
  public void convert(DxfATTRIB object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  // R14
  /**
   * Converts a LWPOLYLINE.
   * @see Dxf14Converter#convert(DxfLWPOLYLINE, DxfFile, AbstractCollection)
   */
  public void convert(DxfLWPOLYLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts an ELLIPSE.
   * @see Dxf14Converter#convert(DxfELLIPSE, DxfFile, AbstractCollection)
   */
  public void convert(DxfELLIPSE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a SPLINE.
   * @see Dxf14Converter#convert(DxfSPLINE, DxfFile, AbstractCollection)
   */
  public void convert(DxfSPLINE object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a MTEXT.
   * @see Dxf14Converter#convert(DxfMTEXT, DxfFile, AbstractCollection)
   */
  public void convert(DxfMTEXT object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a HATCH.
   * @see Dxf14Converter#convert(DxfHATCH, DxfFile, AbstractCollection)
   */
  public void convert(DxfHATCH object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a LEADER.
   * @see Dxf14Converter#convert(DxfLEADER, DxfFile, AbstractCollection)
   */
  public void convert(DxfLEADER object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts a VIEWPORT.
   * @see Dxf14Converter#convert(DxfVIEWPORT, DxfFile, AbstractCollection)
   */
  public void convert(DxfVIEWPORT object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // do nothing here ...
  }

  /**
   * Converts an entity list.
   * <p>The default implementation for this method calls
   * the conversion method of each entity in the set with this converter.</p>
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   * @see DxfConverter#convert(DxfEntitySet, DxfFile, AbstractCollection)
   */
  public void convert(DxfEntitySet object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // A null set is skipped, so a missing entity list can be passed without checking it first.
    if (object != null)
    {
      // The raw entity collection is cast to DxfEntity without a check, which is why the whole
      // class suppresses unchecked warnings. An element of any other type fails with a
      // ClassCastException while iterating, and entities before it have already been converted.
      for(DxfEntity entity : (Collection<DxfEntity>) object.getEntities())
      {
        // Each entity calls back the converter overload for its own type. A subclass that
        // overrides one convert method receives those entities, and all other types land in the
        // empty defaults above. Entities are visited in the order getEntities returns them. The
        // same objectEnvironment is passed to every entity, so changes made by one are visible to
        // the next.
        entity.convert(this, dxfFile, objectEnvironment);
      }
    }
  }

  /**
   * Converts an entity.
   * <p>
   * This method is not intended to be called directly.
   * Rather the standard DXF conversion calls this one if none of the
   * more specialized conversion methods is defined.
   * </p>
   * @param object
   *          the object to be converted.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   * @see DxfConverter#convert(DxfEntity, DxfFile, AbstractCollection)
   */
  public void convert(DxfEntity object, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
     // This catch-all converts nothing and only logs a warning, so every entity routed here is
     // dropped. A subclass has to override the specific overload to handle a type.
     Debug.warn("Converting simple ENTITY!");
  }
}
