package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfFile;

/**
 * Informed by {@link DxfFile} while it writes itself.
 */
public interface DxfFileWriteInfoListener {
  /** Called right before the objects are prepared for writing. */
  void startingPreparation(DxfFile file);

  /**
   * Called right before writing.
   * @param maxWritePoints the sum of the write points of all objects
   */
  void startingWrite(DxfFile file, int maxWritePoints);

  /** Called when some progress has been made. */
  void addWritePoints(int points);

  /** Called when writing is finished. */
  void finishedWrite(DxfFile file);
}
