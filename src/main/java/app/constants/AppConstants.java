/*
 * Holds shared constant values: one int size, a group name and its version.
 */
package app.constants;

public class AppConstants {
    public static final int SIZE_144 = 144;
    public static final String GROUP_NAME = "group_144";
    public static final int GROUP_VERSION = 3;
}
