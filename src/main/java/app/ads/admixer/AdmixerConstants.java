/*
 * Holds the admixer platform's id and name, plus the config key for its version code.
 */
package app.ads.admixer;

public class AdmixerConstants {
    public static final int PLATFORM_ID = 50025;
    public static final String PLATFORM_NAME = "admixer";
    public static final String VERSION_CODE_KEY = "LIB_AD_ADMIXER_VERSION_CODE";
}
