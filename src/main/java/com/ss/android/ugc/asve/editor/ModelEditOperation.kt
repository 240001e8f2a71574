/*
 * Edit step that passes a stored VEEditorModel and optional options to the editor, ignoring
 * hasPrison.
 */
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEEditorModel
import com.ss.android.vesdk.ao

class ModelEditOperation(val model: VEEditorModel, val options: ao?) :
    EditorOperation() {
    override fun apply(editor: VEEditor, hasPrison: Boolean) = editor.a(model, options)
}
