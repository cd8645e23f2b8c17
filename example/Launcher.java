import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Does the host's part for the plug-in de.torrino: starts Equinox, installs every bundle jar on
 * the class path (org.eclipse.core.runtime and the bundles it requires; the framework's own jar
 * is the system bundle) and the jars given as arguments, starts de.torrino, so the framework
 * constructs its Activator, and prints each bundle's state.
 */
public class Launcher
{
  public static void main(String[] args) throws Exception
  {
    // Uses the first FrameworkFactory on the class path. Storage goes to a fresh temporary
    // directory that is cleaned on first init, so no bundle state is left from an earlier run.
    Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
        Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("equinox").toString(),
        Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
    framework.start();
    BundleContext context = framework.getBundleContext();
    // The argument jars come after the class path jars, so they are installed last.
    List<String> jars = new ArrayList<>(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
    jars.addAll(List.of(args));
    for (String jar : jars)
    {
      // The framework's own jar is the system bundle and must not be installed a second time. It
      // is recognised only by its file name prefix.
      if (!new File(jar).getName().startsWith("org.eclipse.osgi-"))
      {
        Bundle bundle = context.installBundle(new File(jar).toURI().toString());
        // Only de.torrino is started. The other bundles are installed and get resolved as it needs
        // them.
        if ("de.torrino".equals(bundle.getSymbolicName()))
        {
          bundle.start();
        }
      }
    }
    for (Bundle bundle : context.getBundles())
    {
      System.out.println(bundle.getSymbolicName() + " " + state(bundle.getState()));
    }
    framework.stop();
    // Waits at most 10000 ms, that is 10 seconds, for the framework to stop.
    framework.waitForStop(10000);
  }

  private static String state(int state)
  {
    switch (state)
    {
      case Bundle.INSTALLED: return "INSTALLED";
      case Bundle.RESOLVED: return "RESOLVED";
      case Bundle.STARTING: return "STARTING";
      case Bundle.STOPPING: return "STOPPING";
      case Bundle.ACTIVE: return "ACTIVE";
      // Any other value is shown as UNINSTALLED.
      default: return "UNINSTALLED";
    }
  }
}
