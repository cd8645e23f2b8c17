package de.torrino.dxf.file;

import de.torrino.i18n.I18n;

import java.text.MessageFormat;

/**
 * Exception of the DXF library. Its message is a plain text or a resource key, which is
 * resolved through {@link I18n} and formatted with the arguments.
 */
public class DxfException extends Exception {
  /** The arguments for the resource text, or null. */
  private final Object[] args;

  /**
   * @param message a plain message or a resource key
   */
  public DxfException(String message) {
    // No cause and no arguments; the message is resolved but not formatted.
    this(null, message, null);
  }

  /**
   * @param key  resource key
   * @param args arguments for the {0}, {1}, ... in the resource text
   */
  public DxfException(String key, Object[] args) {
    this(null, key, args);
  }

  /**
   * @param cause the causing exception
   * @param key   resource key
   * @param args  arguments for the {0}, {1}, ... in the resource text
   */
  public DxfException(Throwable cause, String key, Object[] args) {
    super(key, cause);
    this.args = args;
  }

  /**
   * The resolved text: the key's resource text formatted with the arguments, or the plain
   * message when it is no key.
   */
  @Override
  public String getMessage() {
    final String text = I18n.getString(super.getMessage());
    // Only with arguments does MessageFormat run, so only then must a single quote in the text be
    // doubled.
    return args == null ? text : MessageFormat.format(text, args);
  }
}
