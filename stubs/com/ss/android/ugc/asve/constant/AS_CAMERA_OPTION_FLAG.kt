// Stand-in for the recorder SDK's camera option flags (com.ss.android.ugc.asve.constant), outside code that can't be
// had: the options a camera opens with, each a bit of the option byte (the picture size option, bit 1: by guess).
package com.ss.android.ugc.asve.constant

enum class AS_CAMERA_OPTION_FLAG(val option: Byte) {
    AS_OPTION_FLAG_PICTURE_SIZE(1)
}
