// Stand-in for the recorder SDK's camera lens constants (com.ss.android.ugc.asve.constant), outside code that can't be
// had: the lens a camera opens with (the front one, the only one its callers name).
package com.ss.android.ugc.asve.constant

enum class AS_CAMERA_LENS_FACING {
    AS_CAMERA_LENS_FRONT
}
