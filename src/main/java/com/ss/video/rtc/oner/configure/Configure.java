/*
 * Holds connection settings for the RTC service: host, path, secure flag, short-link switch and
 * hosts, plus vid and time. Each field starts from one of the class constants, so callers only
 * overwrite what differs from the defaults.
 */
package com.ss.video.rtc.oner.configure;

/**
 * rtc配置项
 */
public class Configure {
    public static final String[] sConfigKeys = new String[]{"abTest", "fusionDomain"};

    public static final String DEFAULT_HOST = "rtcio.service.example";
    public static final String DEFAULT_PATH = "/ws_fusion/";
    public static final int DEFAULT_ENABLE_SHORT_LINK = 0;
    public static final String DEFAULT_SHORT_LINK_HOST = "rtc.service.example";

    /**
     * host分域
     */
    public String host = DEFAULT_HOST;

    /**
     * 路径默认是"/ws_fusion/"
     */
    public String path = DEFAULT_PATH;

    public boolean secure = true;

    /**
     * 短连接开关
     */
    public int enableShortLink = DEFAULT_ENABLE_SHORT_LINK;

    /**
     * 短连接host
     */
    public String[] shortLinkHost = new String[]{DEFAULT_SHORT_LINK_HOST};

    public long vid = 0;

    public long time = 0;

    @Override
    public String toString() {
        // Prints every field except time; shortLinkHost goes through Arrays.toString, so the
        // default one-element array shows as a single host inside brackets.
        return "Domain{" +
                "host='" + host + '\'' +
                ", path='" + path + '\'' +
                ", secure=" + secure +
                "', enableShortLink=" + enableShortLink +
                "', shortLinkHost=" + java.util.Arrays.toString(shortLinkHost) +
                "', vid=" + vid +
                '\'' +
                '}';
    }
}
