package ads.admob;

/**
 * Identity values this adapter reports to the ad core.
 */
public class AdmobConstants {

    /**
     * Version code key
     */
    public static final String VERSION_CODE_KEY = "LIB_AD_ADMOB_VERSION_CODE";

    /**
     * This Admob Platform name
     */
    public static final String PLATFORM_NAME = "admob";

    /**
     * This Admob Platform id
     */
    public static final int PLATFORM_ID = 50002;
}
