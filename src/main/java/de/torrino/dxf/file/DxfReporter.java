package de.torrino.dxf.file;

/**
 * Receives status and progress while a DXF file is read.
 */
public interface DxfReporter {
  /**
   * Show a status message.
   * @param key resource key of the message
   */
  void showStatusRes(String key);

  /**
   * Show progress when the total is unknown.
   */
  void showProgress();

  /**
   * Show progress.
   * @param done  bytes read so far
   * @param total length of the file
   */
  void showProgress(long done, long total);
}
