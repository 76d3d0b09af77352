package com.zalrilio;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalrilio.CIXTrader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CIXTrader";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "2.6.5";
}
