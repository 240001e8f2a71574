// Stand-in for the VE SDK's software recorder engine (com.ss.android.vesdk.SoftwareRecorder), an engine that can't be
// had: a plain recorder as the factory builds it; nothing is recorded.
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.vesdk.recorder.RecorderConfig;
import com.ss.android.vesdk.runtime.RuntimeCallback;

public class SoftwareRecorder extends Recorder {
    public SoftwareRecorder(Context context, RuntimeCallback runtimeCallback, RecorderConfig config) {
        super(context, runtimeCallback, config);
    }
}
