// Stand-in for the editor SDK's base editor (dmt.av.video.editorfactory.BaseEditor): an edit session over the
// native editor that plays and compiles it.
package dmt.av.video.editorfactory

import com.ss.android.ugc.asve.editor.NativeEditor

interface BaseEditor {
    fun getNativeEditor(): NativeEditor
}
