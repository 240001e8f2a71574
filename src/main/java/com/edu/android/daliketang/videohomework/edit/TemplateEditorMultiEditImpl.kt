package com.edu.android.daliketang.videohomework.edit

import com.ss.android.ugc.asve.editor.NativeEditor
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.internal.main.FilterSourceFactory
import dmt.av.video.editorfactory.BaseEditor

/**
 * The edit page's editor over the preview's native editor: it keeps the filter source and the filter chosen for the
 * compile.
 */
class TemplateEditorMultiEditImpl(private val nativeEditor: NativeEditor) : BaseEditor, HomeworkEditor {
    var filterSource: FilterSourceFactory.Source? = null
        private set
    var filter: FilterBean? = null
        private set

    override fun getNativeEditor(): NativeEditor = nativeEditor

    override fun setVideoFilter(source: FilterSourceFactory.Source) {
        filterSource = source
    }

    override fun addVideoFilterByPath(filter: FilterBean?, immediately: Boolean) {
        this.filter = filter
    }
}
