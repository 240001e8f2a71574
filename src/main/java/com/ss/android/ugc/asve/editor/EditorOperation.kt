/*
 * Base type for edit steps applied to a VEEditor, returning the editor's int result.
 */
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEException

/**
 * Native editor operation data structure.
 */
abstract class EditorOperation {
    @Throws(VEException::class)
    abstract fun apply(editor: VEEditor, hasPrison: Boolean): Int
}
