// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.model;

public class HttpHeader {
    private final String name;
    private final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
