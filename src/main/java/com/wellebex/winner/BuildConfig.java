package com.wellebex.winner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.wellebex.hsnet.maidanbao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 263;
  public static final String VERSION_NAME = "4.0.0";
  public static final boolean FEATURE_FLAG = false;
}
