package com.tt.xs.miniapphost.thread.sync;

import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.thread.Scheduler;

/**
 * Runs an {@link Action} on a {@link Scheduler} (on the calling thread when none is given) and
 * tells a {@link Subscriber} how it ended.
 */
public class Observable {
    private final Action mAction;
    private Scheduler mScheduler;

    private Observable(Action action) {
        mAction = action;
    }

    public static Observable create(Action action) {
        return new Observable(action);
    }

    public Observable schudleOn(Scheduler scheduler) {
        mScheduler = scheduler;
        return this;
    }

    public void subscribe(final Subscriber subscriber) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                try {
                    mAction.act();
                } catch (Throwable throwable) {
                    if (subscriber != null) {
                        subscriber.onError(throwable);
                    }
                    return;
                }
                if (subscriber != null) {
                    subscriber.onSuccess();
                }
            }
        };
        if (mScheduler != null) {
            mScheduler.execute(work);
        } else {
            work.run();
        }
    }

    /**
     * Runs the work with no one to tell how it ended.
     */
    public void subscribeSimple() {
        subscribe(null);
    }
}
