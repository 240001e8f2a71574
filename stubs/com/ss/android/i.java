// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// the answer the host's network gives the SDK (com.ss.android.i): URL, status, headers and body.
package com.ss.android;

import java.util.List;

public class i {
    private final String url;
    private final int status;
    private final List<h> headers;
    private final String body;

    public i(String url, int status, List<h> headers, String body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }
}
