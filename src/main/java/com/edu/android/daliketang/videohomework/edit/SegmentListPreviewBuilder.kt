/*
 * Wraps a non-empty segment list and the preview size and scene bounds into an EditPreviewInfo.
 */
package com.edu.android.daliketang.videohomework.edit

class SegmentListPreviewBuilder @JvmOverloads constructor(
    private val previewWidth: Int = 0,
    private val previewHeight: Int = 0,
    private val sceneIn: Long = 0L,
    private val sceneOut: Long = 0L
) {

    fun fromSegments(data: List<TemplateEditVideoSegment>): EditPreviewInfo {
        if (data.isEmpty()) {
            throw IllegalArgumentException("segments must not be NullOrEmpty")
        }

        // The info starts with an empty ArrayList, and the segments are then added to videoList in
        // order.
        return EditPreviewInfo(
            ArrayList(),
            previewWidth,
            previewHeight,
            sceneIn,
            sceneOut
        ).apply {
            videoList.addAll(data)
        }
    }
}
