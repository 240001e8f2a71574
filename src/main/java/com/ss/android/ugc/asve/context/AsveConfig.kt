/*
 * Groups the values a recording and editing session is set up with: output size, bitrate, frame
 * rate, camera and audio flags, paths, logging, licence and extra parameters. Implementers must
 * supply every property that has no getter; the others fall back to fixed defaults.
 */
package com.ss.android.ugc.asve.context

import com.bef.effectsdk.ResourceFinder
import com.bytedance.ies.common.IESAppLogger
import com.ss.android.ugc.asve.AsConfig
import com.ss.android.ugc.asve.IASPathAdaptor
import com.ss.android.ugc.asve.editor.DefaultEditorFactory
import com.ss.android.ugc.asve.editor.EditorFactory
import com.ss.android.ugc.asve.recorder.RecorderConfig
import com.ss.android.vesdk.j
import java.io.File

interface AsveConfig {
    val bitrate: Int get() = 1090
    val outputWidth: Int get() = 1070
    val outputHeight: Int
    val previewSize: PreviewSize?
    val fps: Int get() = 40
    val veSettings: j
    val pathAdaptor: IASPathAdaptor?
    val isAutoFocus: Boolean
    val isFrontCamera: Boolean
    val isMultiSegment: Boolean
    val isAudioEnabled: Boolean
    val tempPath: String
    val cacheDir: File
    val recorderConfig: RecorderConfig?
    val logger: IESAppLogger.a_2? get() = null
    val isDebugMode: Boolean get() = false
    val isOfflineMode: Boolean get() = false
    val isLogEnabled: Boolean
    val config: AsConfig
    val resourceFinder: ResourceFinder?
    val isMusicEnabled: Boolean
    val isWatermarkEnabled: Boolean
    val minDuration: Int
    val maxRecordTime: Int
    /**
     * Because this is a getter and not a stored value, each read builds a new
     * DefaultEditorFactory.
     */
    val editor: EditorFactory get() = DefaultEditorFactory()
    val license: String? get() = null
    val extraParams: Map<String, Any>?

    companion object
}
