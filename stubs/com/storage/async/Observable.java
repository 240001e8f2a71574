// Stand-in for the async storage library's task (com.storage.async, the maker's library, not served): create() wraps
// the work, schudleOn() picks the scheduler it runs on, subscribeSimple() starts it there (on the calling thread when
// no scheduler was picked). Called members only.
package com.storage.async;

import io.reactivex.Scheduler;

public class Observable<T> {
    private final Function<T> function;
    private Scheduler scheduler;

    private Observable(Function<T> function) {
        this.function = function;
    }

    public static <T> Observable<T> create(Function<T> function) {
        return new Observable<>(function);
    }

    public Observable<T> schudleOn(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public void subscribeSimple() {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                function.fun();
            }
        };
        if (scheduler == null) {
            work.run();
        } else {
            scheduler.scheduleDirect(work);
        }
    }
}
