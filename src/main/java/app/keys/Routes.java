/*
 * Defines route path strings, each starting with a slash; paths compare as exact, case-sensitive
 * strings, so /Flashlight and /flashlight would differ.
 */
package app.keys;

public interface Routes {

    String SURVEY = "/survey";
    String FLASHLIGHT = "/Flashlight";


    String ERROR = "/error";
    String HOME = "/home";
    String SEARCH = "/search";

    String EXPLORER = "/explorer";
    String FILE_STORE = "/file_store";

    String CLEAN = "/clean";

    String SECURITY = "/security";

    String CPU = "/cpu";
    String BATTERY = "/battery";
    /**
     * Holds the same value as BATTERY, so both constants name one /battery path and a lookup by
     * path cannot tell them apart.
     */
    String BATTERY_2 = "/battery";

    String TOOLKIT_MASTER = "/toolkit_master";
    String TOOLKIT_CONFIM = "/toolkit_confim";

    String ABOUT = "/about";
    String NOTIFY_SWITCH = "/notify_switch";

    String SHARE_DEVICES = "/share_devices";
    String WIFI_SHARE = "/wifi_share";
    String TRANSFER_PC = "/transfer_pc";
    String CONNECTIONS = "/connections";

    String TOOLKIT_RESULT = "/toolkit_result";
    String NOTIFY_SPLASH = "/notify_splash";
    String PERMISSION  = "/permission";
    String UNINSTALL  = "/uninstall";

    String REMINDER_CLEAN = "/reminder_clean";
    String REMINDER_BOOST = "/reminder_boost";
    String REMINDER_CPU = "/reminder_cpu";
    String REMINDER_BATTERY = "/reminder_battery";

}
