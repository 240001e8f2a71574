package com.tt.xs.miniapphost.thread.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Told how an {@link Observable}'s work ended.
 */
public interface Subscriber {
    void onSuccess();

    void onSuccess(@Nullable Object success);

    void onError(@NonNull Throwable throwable);

    /**
     * A subscriber that hears a success with its result, or the error.
     */
    abstract class ResultableSubscriber implements Subscriber {
        @Override
        public void onSuccess() {
            onSuccess(null);
        }
    }
}
