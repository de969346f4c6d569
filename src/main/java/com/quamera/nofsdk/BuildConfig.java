package com.quamera.nofsdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.quamera.nofsdk";
  /**
   * @deprecated For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.quamera.nofsdk";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "uat";
  public static final int VERSION_CODE = 56;
  public static final String VERSION_NAME = "1.8.9";
  public static final boolean IS_PROD = false;
  public static final boolean IS_SIT = false;
  public static final boolean IS_UAT = true;
  public static final boolean IS_STUB_SDK = false;
}
