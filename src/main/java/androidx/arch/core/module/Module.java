/*
 * Module start-up works in two steps. installFromManifest collects class names from the app's
 * meta-data. install then creates each module through its no-argument constructor, sorts the
 * modules by getPriority and calls onInstall in that order. Every module is created and checked
 * before the first onInstall runs, so one bad class means no module installs.
 */
package androidx.arch.core.module;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.arch.core.annotation.Modular;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A part of the app that is installed when the application starts. The application's manifest
 * names its {@link Modular} modules as meta-data whose value is this class's name; {@link
 * #installFromManifest} installs them in order of priority.
 */
public abstract class Module {

  public abstract String getModuleId();

  /** Lower values install first; a module that names none installs after those that do. */
  public int getPriority() {
    return Integer.MAX_VALUE;
  }

  public abstract void onInstall(Application application);

  public abstract void onUninstall(Application application);

  @SuppressWarnings("unchecked")
  public static void installFromManifest(Application application) {
    List<Class<? extends Module>> classes = new ArrayList<>();
    try {
      ApplicationInfo info = application.getPackageManager()
          .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      if (metaData != null) {
        for (String key : metaData.keySet()) {
          // The meta-data key is the module's class name, and its value must equal Module's own
          // class name; all other entries are skipped.
          if (Module.class.getName().equals(metaData.get(key))) {
            classes.add((Class<? extends Module>) Class.forName(key));
          }
        }
      }
    } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
      // A class named in the manifest that cannot be loaded fails the whole start-up instead of
      // being skipped.
      throw new IllegalStateException("Cannot read the modules of " + application.getPackageName(), e);
    }
    install(application, classes.toArray(new Class[0]));
  }

  /**
   * Creates and installs the given modules, lower priority values first.
   */
  @SafeVarargs
  public static void install(Application application, Class<? extends Module>... moduleClasses) {
    List<Module> modules = new ArrayList<>();
    for (Class<? extends Module> moduleClass : moduleClasses) {
      if (!moduleClass.isAnnotationPresent(Modular.class)) {
        throw new IllegalArgumentException(moduleClass + " is not @Modular");
      }
      try {
        // Needs an accessible no-argument constructor; a private or missing one raises a
        // ReflectiveOperationException, which the catch below rethrows.
        modules.add(moduleClass.getDeclaredConstructor().newInstance());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + moduleClass, e);
      }
    }
    // List.sort is stable, so modules with equal priority, such as two that keep the default,
    // install in the order given.
    modules.sort(Comparator.comparingInt(Module::getPriority));
    for (Module module : modules) {
      module.onInstall(application);
    }
  }
}
