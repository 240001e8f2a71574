/*
 * Holds one signaling endpoint: host, path, secure flag and priority. Its field defaults are the
 * same values ConfigureManager uses for absent JSON fields, and the SerializedName keys match the
 * keys of that hand-built JSON.
 */
package com.ss.video.rtc.engine.configure;

import com.google.gson.annotations.SerializedName;

public class Domain {
    @SerializedName("host")
    public String host = "rtcio.service.example";
    @SerializedName("path")
    public String path = "/socket.io/";
    @SerializedName("secure")
    public boolean secure = true;
    @SerializedName("priority")
    public int priority = 0;
    public static final String DEFAULT_HOST = "rtcio.service.example";
    public static final String DEFAULT_PATH = "/socket.io/";

    public Domain() {
    }

    @Override
    public String toString() {
        return "Domain{host='" + this.host + '\'' + ", path='" + this.path + '\'' + ", secure=" + this.secure + '\'' + ", priority=" + this.priority + '}';
    }
}
