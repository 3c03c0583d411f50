package com.ralnetra.smartbus;

public final class BuildConfig {
  /** 是否为可调试构建 */
  public static final boolean DEBUG = false;
  /**
   * 应用程序包名。
   */
  public static final String APPLICATION_ID = "com.ralnetra.smartbus";
  /**
   * 项目生成构建类型名称。
   */
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20;
  /**
   * 项目生成版本名称。
   */
  public static final String VERSION_NAME = "2.0";
}
