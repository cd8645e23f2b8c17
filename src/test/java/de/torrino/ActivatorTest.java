/*
 * Checks that the compiled plug-in starts as an OSGi bundle. It launches a fresh Equinox framework
 * on a temporary storage directory and installs each jar listed in bundles.txt. It then installs
 * the plug-in's class output by reference, starts it, and reads the Activator's static plugin
 * field through the bundle's own class loader.
 */
package de.torrino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

class ActivatorTest
{
  /** Starts the plug-in (target/classes with its manifest) in Equinox on the bundles it requires. */
  @Test
  void frameworkStartsThePlugin(@TempDir Path storage) throws Exception
  {
    // The code source of Activator is the class output directory. Its sibling file bundles.txt
    // holds the required jars, joined by the platform path separator.
    Path classes = Path.of(Activator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    Framework framework = new EquinoxFactory().newFramework(Map.of(
        Constants.FRAMEWORK_STORAGE, storage.toString(),
        Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
    framework.start();
    try
    {
      BundleContext context = framework.getBundleContext();
      for (String jar : Files.readString(classes.resolveSibling("bundles.txt")).trim().split(File.pathSeparator))
      {
        // The framework's own jar is skipped, because it is the running framework and is not
        // installed as a bundle.
        if (!jar.contains("org.eclipse.osgi-"))
        {
          context.installBundle(new File(jar).toURI().toString());
        }
      }
      // The "reference:" prefix makes the framework use the directory in place instead of copying
      // it into its storage.
      Bundle bundle = context.installBundle("reference:" + classes.toUri());
      bundle.start();
      assertEquals(Bundle.ACTIVE, bundle.getState());
      // the framework itself constructed the bundle's Activator
      Field plugin = bundle.loadClass(Activator.class.getName()).getDeclaredField("plugin");
      // The field is private, so it must be made accessible before its static value can be read.
      plugin.setAccessible(true);
      assertNotNull(plugin.get(null));
    }
    finally
    {
      // Stopping in finally shuts the framework down even when an assertion fails. waitForStop
      // waits at most ten seconds.
      framework.stop();
      framework.waitForStop(10000);
    }
  }
}
