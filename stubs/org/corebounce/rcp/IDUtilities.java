package org.corebounce.rcp;

/**
 * Stand-in for outside code that no package registry serves; it has only the member this code
 * calls.
 */
public class IDUtilities
{
  /**
   * Returns the plug-in ID for a class: the name of its package, so "de.torrino" for the
   * plug-in's Activator.
   *
   * @param c the class
   * @return the plug-in ID
   */
  public static String id(Class<?> c)
  {
    return c.getPackageName();
  }
}
