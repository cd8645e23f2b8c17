package de.torrino.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to the texts of the library (resource bundle de.torrino.i18n.messages).
 */
public class I18n {
  /**
   * Loaded once when the class initializes; if the bundle is missing, the class cannot be
   * initialized.
   */
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("de.torrino.i18n.messages");

  /**
   * Returns the text for a key.
   * @param key the resource key
   * @return the text, or the key itself if there is none
   */
  public static String getString(String key) {
    try {
      return BUNDLE.getString(key);
    } catch (MissingResourceException e) {
      // Callers see the key instead of an exception.
      return key;
    }
  }
}
