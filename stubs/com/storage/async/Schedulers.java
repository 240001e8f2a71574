// Stand-in for the async storage library's schedulers (com.storage.async, the maker's library, not served): the
// long-IO scheduler is RxJava's IO scheduler. Called members only.
package com.storage.async;

import io.reactivex.Scheduler;

public final class Schedulers {
    private Schedulers() {
    }

    public static Scheduler longIO() {
        return io.reactivex.schedulers.Schedulers.io();
    }
}
