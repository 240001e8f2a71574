/*
 * An EffectTag whose prepare and release hooks are annotated to run on a worker thread.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

import androidx.annotation.WorkerThread;

public interface WorkerLifecycleListener extends EffectTag {
    @WorkerThread
    void prepare();

    @WorkerThread
    void release();
}
