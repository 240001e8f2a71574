// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// the token settings (com.ss.android.token.a_2): update interval, the local-environment check, the token hosts.
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    long updateInterval;
    a_3 localEnv;
    final List<String> hosts = new ArrayList<>();

    /** how often the token is refreshed, in milliseconds */
    public a_2 a(long interval) {
        updateInterval = interval;
        return this;
    }

    public a_2 a(a_3 check) {
        localEnv = check;
        return this;
    }

    /** the hosts whose requests carry the token */
    public a_2 a(List<String> hostList) {
        if (hostList != null) {
            hosts.addAll(hostList);
        }
        return this;
    }

    /** tells whether the app runs against a local (development) server */
    public interface a_3 {
        boolean a();
    }
}
