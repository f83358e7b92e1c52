/*
 * Uppercase feature names; PersuadeDialog switches on these exact values to pick text and events.
 */
package app.keys;

/**
 * 功能名
 */
public interface FunctionNames {
    String BOOST = "BOOST";
    String CLEAN = "CLEAN";
    String BATTERY = "BATTERY";
    String CPUCOOL = "CPUCOOL";
    String SECURITY = "SECURITY";
    String FLASHLIGHT = "FLASHLIGHT";
}
