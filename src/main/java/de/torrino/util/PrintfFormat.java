package de.torrino.util;

import java.util.Locale;

/**
 * A C printf-like format for one value (e.g. "%.6f", "% 6d"), handed on to
 * {@link java.util.Formatter}.
 */
public class PrintfFormat {
  private final Locale locale;
  private final String format;

  /**
   * Format with the default locale.
   * @param format the format string
   */
  public PrintfFormat(String format) {
    // The FORMAT category is the locale for numbers, and it may differ from the display default.
    this(Locale.getDefault(Locale.Category.FORMAT), format);
  }

  /**
   * @param locale the locale for digits and separators
   * @param format the format string
   */
  public PrintfFormat(Locale locale, String format) {
    this.locale = locale;
    this.format = format;
  }

  /** Format an integer. */
  public String sprintf(int value) {
    // A format that does not fit the argument type, such as "%d" with a double, throws
    // IllegalFormatConversionException.
    return String.format(locale, format, value);
  }

  /** Format a double. */
  public String sprintf(double value) {
    return String.format(locale, format, value);
  }
}
