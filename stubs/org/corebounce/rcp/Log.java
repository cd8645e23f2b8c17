package org.corebounce.rcp;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for outside code that no package registry serves; it has only the members this code
 * calls. A plug-in's log: each record goes to the java.util.logging logger named after the
 * owner's plug-in ID.
 */
public class Log
{
  private final Logger logger;

  private Log(Logger logger)
  {
    this.logger = logger;
  }

  /**
   * Returns the log of the plug-in that owns the given object. It needs no started plug-in, as
   * the owner may still be under construction.
   *
   * @param owner the plug-in (or an object of its package)
   * @return the log
   */
  public static Log get(Object owner)
  {
    return new Log(Logger.getLogger(IDUtilities.id(owner.getClass())));
  }

  /** Logs a message at info level. */
  public void info(String message)
  {
    logger.info(message);
  }

  /** Logs a message with an exception at info level. */
  public void info(String message, Throwable t)
  {
    logger.log(Level.INFO, message, t);
  }

  /** Logs a message at warning level. */
  public void warning(String message)
  {
    logger.warning(message);
  }

  /** Logs an exception at warning level. */
  public void warning(Throwable t)
  {
    logger.log(Level.WARNING, String.valueOf(t), t);
  }

  /** Logs a message with an exception at warning level. */
  public void warning(String message, Throwable t)
  {
    logger.log(Level.WARNING, message, t);
  }
}
