package de.torrino;

import org.corebounce.rcp.IDUtilities;
import org.corebounce.rcp.Log;
import org.eclipse.core.runtime.Plugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin
{
   /**
    * The plug-in ID
    */
  public static final String ID = IDUtilities.id(Activator.class);

  // The shared instance
  private static Activator plugin;
  
  public Log log = Log.get(this);

  /**
   * The constructor
   */
  public Activator()
  {
    plugin = this;
  }

  /**
   * Returns the shared instance
   *
   * @return the shared instance
   */
  public static Activator getDefault()
  {
    // If nothing has constructed the plug-in yet, a fresh instance is made here, so callers never
    // get null; the warning marks the early call.
    if (plugin == null)
    {
      System.err.println(Activator.class.getName() + ".getDefault called before plugin initialization.");
      plugin = new Activator();
    }
    return plugin;
  }
}
