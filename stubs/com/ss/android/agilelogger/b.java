// Stand-in for ALog's log cache under its obfuscated name (com.ss.android.agilelogger.b): entries kept while the logger
// is not ready; b() hands them over (getCachedLog), c() tells the cache they were written (notifyCacheLogConsumed).
package com.ss.android.agilelogger;

import java.util.Queue;

public interface b {
    Queue<e> b();

    void c();
}
