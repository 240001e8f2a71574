package com.ss.video.rtc.oner.onerengine;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.video.rtc.oner.onerengine";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.19.54";
  public static final String GIT_BRANCH = "release_1.32_rc";
  public static final String GIT_COMMIT_ID = "d2832c616dbadaad73d0bdab0f4f0dea94a2adc1";
  public static final boolean SHOW_REPORT_LOG = false;
  public static final String[] PRODUCT_HOST_LIST = new String[]{"rtc.service.example"};
  public static final String[] PRODUCT_HOST_LIST_DOMESTIC = new String[]{"rtc.service.example"};
  public static final String[] PRODUCT_HOST_LIST_OVERSEA = new String[]{"rtc-va.service.example"};
  public static final String[] BOE_HOST_LIST = new String[]{"rtc-boe.service.example"};
  public static final String[] TEST_HOST_LIST = new String[]{"rtc-test.service.example"};
  public static final String[] HOST_INLINE = new String[]{"rtc.service.example"};
}
