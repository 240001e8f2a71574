// Stand-in for the network constants of the app framework (com.ss.android.newmedia.a_2): full URLs of the framework's
// service paths, a() on the API host, d() on the channel (version check) host.
package com.ss.android.newmedia;

public class a_2 {
    public static final String API_HOST = "ib.service.example";
    public static final String CHANNEL_HOST = "ichannel.service.example";

    public static String a(String path) { return "https://" + API_HOST + path; }

    public static String d(String path) { return "https://" + CHANNEL_HOST + path; }
}
