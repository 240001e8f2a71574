/*
 * Static read-only access to the application name and channel name, held in two private static
 * fields; both getters return null until the fields are assigned.
 */
package com.ss.android;

@SuppressWarnings("unused")
public class AppInfo2 {

    /**
     * 应用名称
     */
    private static String appName;

    /**
     * 渠道名
     */
    private static String channelName;

    /**
     * 应用名称
     */
    public static String getAppName() {
        return appName;
    }

    /**
     * 应用渠道号
     */
    public static String getChannelName() {
        return channelName;
    }

}
