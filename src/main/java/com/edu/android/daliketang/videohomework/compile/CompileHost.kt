/*
 * Declares what a compile host offers: starting a compile from an editor, preview config,
 * settings, optional chunk callback, filter source and b, and reading the done, error and progress
 * streams. As a LogicScope, it can serve as a component's scope.
 */
package com.edu.android.daliketang.videohomework.compile

import com.edu.android.daliketang.videohomework.edit.HomeworkEditor
import com.bytedance.creativex.editor.preview.PreviewConfig
import com.bytedance.livedata.LogicScope
import com.bytedance.livedata.SafeLiveData
import com.bytedance.scene.utlity.b
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory

interface CompileHost : LogicScope {
    fun compile(editor: HomeworkEditor,
        preview: PreviewConfig,
        settings: CompileSettings,
        callback: ChunkCallback?,
        source: FilterSourceFactory.Source?,
        scene: b?)

    fun getDoneEvents(): SafeLiveData<CompileDoneEvent>

    fun getErrorEvents(): SafeLiveData<CompileErrorEvent>

    fun getProgressEvents(): SafeLiveData<Float>

    companion object
}
