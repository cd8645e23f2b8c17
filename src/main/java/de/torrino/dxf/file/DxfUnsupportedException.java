package de.torrino.dxf.file;

/**
 * Thrown when something in a DXF file is not supported.
 */
public class DxfUnsupportedException extends DxfException {
  /**
   * @param message a plain message or a resource key
   */
  public DxfUnsupportedException(String message) {
    super(message);
  }

  /**
   * @param key  resource key
   * @param args arguments for the resource text
   */
  public DxfUnsupportedException(String key, Object[] args) {
    super(key, args);
  }
}
