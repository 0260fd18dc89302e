package at.sollaria.knowledgepulse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "at.sollaria.knowledgepulse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "knowledgefox";
  public static final int VERSION_CODE = 175070301;
  public static final String VERSION_NAME = "5.7.3-b1";
}
