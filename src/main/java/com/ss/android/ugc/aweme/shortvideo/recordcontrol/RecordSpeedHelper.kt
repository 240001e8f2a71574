/*
 * Configures a camera view for one recording and starts it. When recordType is 1, it installs a
 * record event listener that sets the record flag. It applies maxDuration unless the model ignores
 * max duration or uses a preset one. It then calls startRecord with the speed value, the inverse
 * of reversed, and the bitrate values from the config.
 */
@file:JvmName("RecordSpeedHelper")

package com.ss.android.ugc.aweme.shortvideo.recordcontrol

import com.ss.android.ugc.asve.recorder.view.CameraRootView
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.tools.RecordingSpeed

fun applyRecordConfig(
    videoContext: CameraComponentModel,
    cameraView: CameraRootView,
    reversed: Boolean,
    speed: RecordingSpeed,
    maxDuration: Long,
    recordControlConfig: RecordControlCoreComponent.RecordControlConfig,
    callback: ((Int) -> Unit)
) {
    if (videoContext.recordType == 1) {
        cameraView.setOnRecordEventListener { cameraView.setRecordFlag(true) }
    }
    val recordControlSetting = recordControlConfig.recordControlSetting
    val recordBitrate = recordControlSetting.recordBitrate
    val bitrateMode = recordControlSetting.bitrateMode
    val hardwareProfileLevel = recordControlSetting.hardwareProfileLevel
    if (!videoContext.ignoresMaxDuration() && !videoContext.usesPresetDuration()) {
        cameraView.setRecordMaxDuration(maxDuration)
    }
    cameraView.startRecord(
        speed.value(),
        !reversed,
        recordBitrate,
        bitrateMode,
        hardwareProfileLevel,
        false,
        callback
    )
}
