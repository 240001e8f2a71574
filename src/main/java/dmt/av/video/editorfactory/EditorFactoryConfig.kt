/*
 * Editor factory settings: a replaceable TransformConfig, a retry limit of 3 and two providers
 * returning false.
 */
package dmt.av.video.editorfactory

import com.ss.android.ugc.asve.editor.TransformConfig

class EditorFactoryConfig constructor() {
    var editorSession: TransformConfig = TransformConfig()

    val skipProvider: Function0<Boolean> = {false}

    val retryLimit = 3

    val enabledProvider: Function0<Boolean> = {false}

}
