package com.calrelix.nmefc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calrelix.nmefc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "general";
  public static final int VERSION_CODE = 73;
  public static final String VERSION_NAME = "5.35";
  public static final String versionType = "1";
  public static final Boolean isInternalVersion = false ;

}
