package com.edu.android.daliketang.videohomework.compile

import com.edu.android.daliketang.videohomework.edit.HomeworkEditor
import com.ss.android.ugc.aweme.filter.repository.api.l

/**
 * Contract of the compile component: starts a compile and exposes its done, error and progress
 * streams.
 */
interface CompileHost : com.bytedance.als.b {
    /**
     * Results arrive asynchronously through the event getters; callback receives raw output chunks
     * when non-null.
     */
    fun compile(editor: HomeworkEditor,
        preview: com.bytedance.creativex.editor.preview.b,
        settings: CompileSettings,
        callback: ChunkCallback?,
        source: l?,
        scene: com.bytedance.scene.utlity.b?)

    fun getDoneEvents(): com.bytedance.als.g<CompileDoneEvent>

    fun getErrorEvents(): com.bytedance.als.g<CompileErrorEvent>

    fun getProgressEvents(): com.bytedance.als.g<Float>

    companion object
}
