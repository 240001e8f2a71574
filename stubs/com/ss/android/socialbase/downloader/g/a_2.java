// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.g;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the downloader's threads after a prefix. */
public class a_2 implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public a_2(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
