// Stand-in for the recorder SDK's camera settings (com.ss.android.ugc.asve.recorder.camera.settings), outside code
// that can't be had: the settings a camera is opened with; its one caller only hands it on.
package com.ss.android.ugc.asve.recorder.camera.settings

class CameraSettings
