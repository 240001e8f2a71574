/*
 * Contract for frame extraction: start and stop capture, replace or reset the frame model, undo
 * segments, and observe captures.
 */
package com.ss.android.ugc.aweme.tools.extract

import com.ss.android.ugc.aweme.shortvideo.model.ExtractFramesModel

interface FrameExtractorApi {
    fun start(): Boolean
    fun stop(force: Boolean)
    fun setFrameModel(frameModel: ExtractFramesModel?)
    fun reset()
    fun undoLastSegment()
    fun clearImages()
    fun getFrameModel(): ExtractFramesModel
    fun setObserver(observer: FrameObserver)
}
