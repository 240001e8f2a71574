// Stand-in for the ASVE SDK's default editor factory (com.ss.android.ugc.asve.editor.DefaultEditorFactory), outside
// code that can't be had: it makes a native editor with no clips yet (nothing is drawn on the view).
package com.ss.android.ugc.asve.editor

import android.view.SurfaceView

class DefaultEditorFactory : EditorFactory {
    override fun createEditor(view: SurfaceView?, params: EditorFactory.EditorParams): NativeEditor =
        NativeEditor(emptyArray(), emptyArray())
}
