/*
 * Builds app-wide constants once at class load: the numeric app id, a scheme string derived from
 * it, and the FAQ web address.
 */
package com.edu.android.common.config;

import com.edu.android.common.flavor.AppProperties;

/**
 * App 常量配置
 */
public class AppConstants {
    public final static int appId = AppProperties.getInstance().getAppId();

    public final static String scheme = "snssdk" + appId;

    public final static String faqUrl = ServerConfig.getWebBaseUrl() + "/static/faq/v2";
}
