package com.ss.android.ugc.asve.editor

import android.view.SurfaceView

/**
 * VEEditor factory.
 */
interface EditorFactory {

    /**
     * Empty companion object, so extension members can be declared on EditorFactory.Companion.
     */
    companion object

    /**
     * create a veeditor.
     *
     * @param view video surfaceView
     * @param params params
     * @return a [NativeEditor]
     */
    fun createEditor(view: SurfaceView?, params: EditorParams): NativeEditor

    /**
     * Init params for create [com.ss.android.ugc.asve.editor.NativeEditor].
     */
    data class EditorParams(
        val type: EditorType,
        val workSpace: String,
        val config: TransformConfig,
        val handler: Long
    )
}
