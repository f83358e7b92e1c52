package app.ads.admixer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.spirit.ads.admixer";
  public static final String BUILD_TYPE = "release";
}
