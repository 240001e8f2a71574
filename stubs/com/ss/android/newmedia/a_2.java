// Stand-in for the newmedia SDK's URL helper under its obfuscated name (com.ss.android.newmedia.a_2): a(path) the URL of
// the settings service for a path, d(path) that of the version check; both on the app's API host (setHost points it
// at another server, e.g. the stand-in server).
package com.ss.android.newmedia;

public class a_2 {
    private static volatile String host = "https://api.learning.example";

    public static void setHost(String newHost) {
        host = newHost;
    }

    public static String a(String path) {
        return host + path;
    }

    public static String d(String path) {
        return host + path;
    }
}
