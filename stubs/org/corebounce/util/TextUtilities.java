package org.corebounce.util;

import java.text.MessageFormat;

/**
 * Stand-in for outside code that no package registry serves; it has only the member this code
 * calls.
 */
public class TextUtilities
{
  /**
   * Formats a pattern with java.text.MessageFormat, so "{0}" is the first argument.
   *
   * @param pattern the pattern
   * @param args    the arguments
   * @return the formatted text
   */
  public static String format(String pattern, Object[] args)
  {
    return MessageFormat.format(pattern, args);
  }
}
