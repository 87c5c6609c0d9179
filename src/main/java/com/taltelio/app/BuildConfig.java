package com.taltelio.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.taltelio.app";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "gmgnGpProd";

  public static final String FLAVOR_APP = "gmgn";

  public static final String FLAVOR_CHANNEL = "gp";

  public static final String FLAVOR_ENV = "prod";

  public static final int VERSION_CODE = 1080105;

  public static final String VERSION_NAME = "1.8.1.5";

  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;

  public static final boolean IS_HERMES_ENABLED = true;
}
