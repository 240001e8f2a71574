// Stand-in for the recorder tools SDK's default camera view callback
// (com.ss.android.ugc.aweme.shortvideo.ui.component.camera), outside code that can't be had: the host hands it to the
// camera component, which calls nothing on it here.
package com.ss.android.ugc.aweme.shortvideo.ui.component.camera

open class DefaultCameraViewCallback
