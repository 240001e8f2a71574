// Stand-in for the recorder tools SDK's camera config (com.ss.android.ugc.aweme.shortvideo.record.RecordCameraConfig),
// outside code that can't be had: what the host sets before the camera opens (the camera id) and the hooks run when
// its preview is set up. The tree's RecordCameraConfig is another version of the SDK (its preview parameters have no
// init hook) and stays out. Called members only.
package com.ss.android.ugc.aweme.shortvideo.record

open class RecordCameraConfig {
    var cameraId: Int? = null

    val previewParams = PreviewParams()

    class PreviewParams {
        private val initHooks = mutableListOf<() -> Unit>()

        fun onInit(hook: () -> Unit) {
            initHooks.add(hook)
        }

        /** runs the hooks once the preview is set up */
        fun dispatchInit() {
            initHooks.forEach { it() }
        }
    }
}
