/*
 * Chooses which Recorder to build. It returns a TERecorder when the config center's titan-recorder
 * entry holds Boolean true, or else when the runtime reports the titan recorder enabled. Otherwise
 * it returns a SoftwareRecorder. Each path reports the chosen type (1 or 0) to the monitor before
 * returning.
 */
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.ttve.monitor.MonitorReporter;
import com.ss.android.vesdk.recorder.RecorderConfig;
import com.ss.android.vesdk.runtime.RuntimeCallback;
import com.ss.android.vesdk.runtime.VERuntime;

public class RecorderFactory
{
    public static Recorder createRecorder(Context context, RuntimeCallback runtimeCallback, RecorderConfig config) {
        VEConfigCenter.ConfigValue configValue = VEConfigCenter.getInstance()
                .getConfig("use_titan_recorder_engine");

        // Each test guards the next, so a missing entry, a null value or a non-Boolean value falls
        // through to the runtime check instead of failing on the cast.
        if (configValue != null && configValue.getValue() != null && (configValue.getValue() instanceof Boolean)
                && (boolean) configValue.getValue()) {
            Logger.log("TERecordFactory", "KEY_USE_TITAN_RECORDER_ENGINE");
            MonitorReporter.report(0, "te_record_instance_type", 1L);
            return new TERecorder(context, runtimeCallback, config);
        } else if (VERuntime.getInstance().isTitanRecorderEnabled()) {
            Logger.log("TERecordFactory", "KEY_USE_TITAN_RECORDER_ENGINE");
            MonitorReporter.report(0, "te_record_instance_type", 1L);
            return new TERecorder(context, runtimeCallback, config);
        }
        // Reached only when both checks fail, so an entry holding Boolean false still leaves the
        // choice to the runtime flag.
        MonitorReporter.report(0, "te_record_instance_type", 0L);
        return new SoftwareRecorder(context, runtimeCallback, config);
    }
}
