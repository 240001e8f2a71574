/*
 * Pairs one unit of work, an Action or a Function, with two optional schedulers set by chained
 * calls before subscribe. subscribe wraps the work in a Runnable that runs it, catches anything
 * thrown and hands the outcome to the subscriber through tell. The work runs on mScheduler, or
 * inline when none is set. The outcome is told on mObserveScheduler, or inline on the thread that
 * ran the work.
 */
package com.tt.xs.miniapphost.thread.sync;

import com.tt.xs.miniapphost.thread.Action;
import com.tt.xs.miniapphost.thread.Scheduler;

/**
 * Runs an {@link Action} or a {@link Function} on a {@link Scheduler} (on the calling thread when none is given) and
 * tells a {@link Subscriber} how it ended (with the function's result), on the observing scheduler when one is given.
 */
public class Observable {
    private final Action mAction;
    private final Function mFunction;
    /**
     * This one is read when subscribe is called, while mObserveScheduler is read when the work
     * ends, so both must be set before subscribe.
     */
    private Scheduler mScheduler;
    private Scheduler mObserveScheduler;

    private Observable(Action action, Function function) {
        mAction = action;
        mFunction = function;
    }

    public static Observable create(Action action) {
        return new Observable(action, null);
    }

    public static Observable create(Function function) {
        return new Observable(null, function);
    }

    public Observable schudleOn(Scheduler scheduler) {
        mScheduler = scheduler;
        return this;
    }

    public Observable observeOn(Scheduler scheduler) {
        mObserveScheduler = scheduler;
        return this;
    }

    private void tell(Runnable runnable) {
        if (mObserveScheduler != null) {
            mObserveScheduler.execute(runnable);
        } else {
            runnable.run();
        }
    }

    public void subscribe(final Subscriber subscriber) {
        Runnable work = new Runnable() {
            @Override
            public void run() {
                final Object result;
                try {
                    if (mFunction != null) {
                        result = mFunction.fun();
                    } else {
                        mAction.act();
                        result = null;
                    }
                } catch (final Throwable throwable) {
                    if (subscriber != null) {
                        tell(new Runnable() {
                            @Override
                            public void run() {
                                subscriber.onError(throwable);
                            }
                        });
                    }
                    return;
                }
                // The success report sits outside the try, so an exception thrown by onSuccess
                // when it runs inline is not turned into an onError call.
                if (subscriber != null) {
                    tell(new Runnable() {
                        @Override
                        public void run() {
                            if (mFunction != null) {
                                subscriber.onSuccess(result);
                            } else {
                                subscriber.onSuccess();
                            }
                        }
                    });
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
