package com.galnovio.jhyyhj.taptap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galnovio.jhyyhj.taptap";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.0.2";
  public static final int VERSION_CODE = 57;
}
