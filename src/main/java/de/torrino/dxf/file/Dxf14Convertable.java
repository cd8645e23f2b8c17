package de.torrino.dxf.file;

import java.util.AbstractCollection;

/**
 * An object that can be converted by a converter handling the R14 extensions.
 */
public interface Dxf14Convertable
{
  /**
   * Converts the object.
   * <p>This method should always call the corresponding
   * method on {@code converter}, passing over all parameters.
   * </p>
   * @param converter
   *          the converter that performs the conversion.
   * @param dxfFile
   *          the DXF file the object comes from.
   * @param objectEnvironment
   *          a map or similar object containing objects
   *          that may be needed for a correct conversion.
   */
  public void convert(Dxf14Converter converter, DxfFile dxfFile, AbstractCollection objectEnvironment);
}
