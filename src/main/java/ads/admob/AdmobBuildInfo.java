/*
 * Fixed build constants naming the package and marking a release, non-debug build.
 */
package ads.admob;

public final class AdmobBuildInfo {
    public static final String PACKAGE_NAME = "com.spirit.ads.admob";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
