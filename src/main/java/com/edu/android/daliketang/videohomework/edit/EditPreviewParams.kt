package com.edu.android.daliketang.videohomework.edit

import com.bytedance.creativex.editor.preview.PreviewConfig
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData

/**
 * What the edit page previews and compiles: one slot per recorded segment (video, audio, speed, rotation, trim in
 * and out), and the record data the record screen handed on.
 */
class EditPreviewParams(
    override val videoPaths: Array<String>,
    override val audioPaths: Array<String>,
    val speeds: FloatArray,
    val rotates: IntArray,
    val trimIns: IntArray,
    val trimOuts: IntArray
) : PreviewConfig {
    var recordData: MultiEditVideoStatusRecordData? = null
}
