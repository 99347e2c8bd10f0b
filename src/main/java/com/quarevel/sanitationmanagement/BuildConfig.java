package com.quarevel.sanitationmanagement;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarevel.sanitationmanagement";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "internet";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_URL = "www.vendor.example/app/sanitation";
}
