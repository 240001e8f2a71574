/*
 * Wraps exactly one segment in a mutable list, so no empty-input check is needed, unlike
 * SegmentListPreviewBuilder.
 */
package com.edu.android.daliketang.videohomework.edit

class SingleSegmentPreviewBuilder @JvmOverloads constructor(
    private val previewWidth: Int = 0,
    private val previewHeight: Int = 0,
    private val sceneIn: Long = 0L,
    private val sceneOut: Long = 0L
) {
    fun fromSegment(data: TemplateEditVideoSegment): EditPreviewInfo =
        EditPreviewInfo(
            mutableListOf(data),
            previewWidth,
            previewHeight,
            sceneIn,
            sceneOut
        )
}
