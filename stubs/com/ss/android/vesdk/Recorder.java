// Stand-in for the VE SDK's recorder engine base (com.ss.android.vesdk.Recorder), an engine that can't be had: what the
// recorder factory builds, over the host's context, runtime callback and recorder config, kept as given.
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.vesdk.recorder.RecorderConfig;
import com.ss.android.vesdk.runtime.RuntimeCallback;

public abstract class Recorder {
    protected final Context context;
    protected final RuntimeCallback runtimeCallback;
    protected final RecorderConfig config;

    protected Recorder(Context context, RuntimeCallback runtimeCallback, RecorderConfig config) {
        this.context = context;
        this.runtimeCallback = runtimeCallback;
        this.config = config;
    }
}
