package com.edu.android.daliketang.videohomework.edit

import com.bytedance.objectcontainer.e
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewApi
import com.ss.android.ugc.aweme.shortvideo.preview.EditPreviewComponent

/**
 * The edit page's preview over the recorded segments of [params]; its editor is the homework's multi-edit editor.
 */
class TemplatePreviewComponent(diContainer: e, params: EditPreviewParams) :
    EditPreviewComponent<EditPreviewApi>(diContainer, params) {

    private val editor = TemplateEditorMultiEditImpl(getNativeEditor())

    override fun getEditor(): TemplateEditorMultiEditImpl = editor
}
