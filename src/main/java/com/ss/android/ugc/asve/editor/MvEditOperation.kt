/*
 * Builds a VEMVParams from mutable fields and passes it to the editor, with hasPrison choosing
 * between two editor calls. Only the path where hasPrison is false forwards the background-music
 * fields and the single-video flag.
 */
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEMVParams

class MvEditOperation : EditorOperation() {

    /**
     * Like the two arrays below, this must be set before apply, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mvPath: String

    lateinit var resourcesFilePaths: Array<String>

    lateinit var resourcesTypes: Array<String>

    /**
     * Read only when hasPrison is false, together with the two trim values.
     */
    var bgmPath: String? = null

    var bgmTrimIn: Int = 0

    var bgmTrimOut: Int = 0

    var singleVideo: Boolean = false

    /**
     * 1 -> 1080P
     * otherwise -> 720P
     */
    var resolution: Int = 0

    override fun apply(editor: VEEditor, hasPrison: Boolean): Int {
        return VEMVParams().run {
            if (hasPrison) {
                mvPath = this@MvEditOperation.mvPath
                resourcesFilePaths = this@MvEditOperation.resourcesFilePaths
                resourcesTypes = this@MvEditOperation.resourcesTypes
                // Any value other than 1, for example 0 or 2, maps to 720P.
                resMV =
                    if (resolution != 1) VEMVParams.MVResolution.RES_720P else VEMVParams.MVResolution.RES_1080P
                editor.b(this)
            } else {
                mvPath = this@MvEditOperation.mvPath
                resourcesFilePaths = this@MvEditOperation.resourcesFilePaths
                resourcesTypes = this@MvEditOperation.resourcesTypes
                bgmPath = this@MvEditOperation.bgmPath
                bgmTrimIn = this@MvEditOperation.bgmTrimIn
                bgmTrimOut = this@MvEditOperation.bgmTrimOut
                if (singleVideo) {
                    isSingleVideo = true
                }
                resMV =
                    if (resolution != 1) VEMVParams.MVResolution.RES_720P else VEMVParams.MVResolution.RES_1080P
                editor.a(this)
            }

        }
    }
}
