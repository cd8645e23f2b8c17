package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;

/**
 * Receives the groups read from a DXF file. Each method returns whether the group was accepted.
 */
public interface DxfReadInterface {
  /**
   * One overload per value type: text, 16 bit, 32 bit, double and bytes. A false return means the
   * group was not taken.
   */
  boolean setGroup(short groupCode, String value, DxfFile dxfFile) throws DxfException;

  boolean setGroup(short groupCode, short value, DxfFile dxfFile) throws DxfException;

  boolean setGroup(short groupCode, int value, DxfFile dxfFile) throws DxfException;

  boolean setGroup(short groupCode, double value, DxfFile dxfFile) throws DxfException;

  boolean setGroup(short groupCode, byte[] value, DxfFile dxfFile) throws DxfException;
}
