// Stand-in for the cloud command SDK's entry (com.monitor.cloudmessage.a_2): a(provider) registers the app's log-file
// provider, which a command for logs would ask (no command arrives: see b_2).
package com.monitor.cloudmessage;

public class a_2 {
    private static volatile com.monitor.cloudmessage.a.c provider;

    public static void a(com.monitor.cloudmessage.a.c value) { provider = value; }
}
