package com.evvatro.bapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordera.digitalstore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "3.2.0";
  public static final String DEFAULT_URL = "";
  public static final boolean USE_BROWSER = true;
}
