// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/** One opened download connection. */
public interface i {
    InputStream a() throws IOException;
    /** A response header. */
    String a(String name);
    /** The HTTP status. */
    int b() throws IOException;
    /** Cancels the request. */
    void c();
    /** Ends the connection. */
    void d();
}
