/*
 * Lists lowercase module name strings as constants with no behavior.
 */
package app.keys;

public interface ModuleNames {
    String FOUNDATION = "foundation";
    String APP = "app";
    String CLEAN = "clean";
    String SECURITY = "security";
    String AD = "ad";
    String EXPLORER = "explorer";
    String EXTRA = "extra";
}
