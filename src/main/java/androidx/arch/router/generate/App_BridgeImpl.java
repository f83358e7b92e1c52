/*
 * Fills the router's table of paths and class names. Router loads each name with Class.forName
 * only when its path is opened, so a misspelled name fails at that point, not here.
 */
package androidx.arch.router.generate;

import androidx.arch.router.service.RouterBridge;

import java.util.Map;

/**
 * The app's route table: each {@link androidx.arch.router.annotation.Link} path and its class.
 * Kept by hand in place of the generator's output; add a line for each new {@code @Link}.
 */
public class App_BridgeImpl implements RouterBridge {

  @Override
  public void register(Map<String, String> routes) {
    routes.put("/home", "com.file.explorer.manager.space.clean.home.DashBoard");
    routes.put("/toolkit_master", "com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity");
    // Several paths may share one class; the opened intent's data still holds the path that was
    // used.
    routes.put("/cpu", "com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity");
    routes.put("/battery", "com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity");
    // Keys are matched exactly against the uri path, so this entry answers only to the capitalized
    // /Flashlight.
    routes.put("/Flashlight", "com.file.explorer.manager.space.clean.flashlight.FlashlightActivity");
    routes.put("/notify_splash", "com.file.explorer.manager.space.clean.notification.NotifySplashActivity");
    routes.put("/about", "com.file.explorer.manager.space.clean.settings.AboutFragment");
    routes.put("/notify_switch", "com.file.explorer.manager.space.clean.settings.NotifySwitchFragment");
  }
}
