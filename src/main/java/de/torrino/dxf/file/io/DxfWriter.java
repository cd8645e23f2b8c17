package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;

/**
 * Writes DXF groups: a group code and a value.
 */
public interface DxfWriter {
  /** Write an integer (16 bit) value. */
  void write(int intCode, int intValue) throws DxfException;

  /** Write a 'long' integer (32 bit) value. */
  void writeLong(int intCode, int intValue) throws DxfException;

  /** Write a double value. */
  void write(int intCode, double val) throws DxfException;

  /** Write a String value. */
  void write(int intCode, String strValue) throws DxfException;

  /** Write a byte[] value. */
  void write(int intCode, byte[] val) throws DxfException;

  /** Write a boolean value. */
  void write(int intCode, boolean boolValue) throws DxfException;
}
