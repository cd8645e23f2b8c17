package de.torrino.gimmicks;

/**
 * Displays the progress of a lengthy operation.
 */
public interface ProgressShower {
  /**
   * @param current the progress so far (may exceed max)
   * @param max     the expected maximum
   */
  void showProgress(int current, int max);
}
