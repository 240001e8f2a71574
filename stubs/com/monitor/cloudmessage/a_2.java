// Stand-in for the cloud message SDK's entry under its obfuscated name (com.monitor.cloudmessage.a_2): a(provider)
// registers the app's provider of log files for a time range.
package com.monitor.cloudmessage;

import com.monitor.cloudmessage.a.c;

public class a_2 {
    private static volatile c logProvider;

    public static void a(c provider) {
        logProvider = provider;
    }
}
