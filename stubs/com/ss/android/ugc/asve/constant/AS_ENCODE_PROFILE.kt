// Stand-in for the recorder SDK's encode profile constants (com.ss.android.ugc.asve.constant.AS_ENCODE_PROFILE),
// outside code that can't be had: the four profiles the converter maps onto the VE SDK's.
package com.ss.android.ugc.asve.constant

enum class AS_ENCODE_PROFILE {
    AS_ENCODE_PROFILE_UNKNOWN,
    AS_ENCODE_PROFILE_BASELINE,
    AS_ENCODE_PROFILE_MAIN,
    AS_ENCODE_PROFILE_HIGH
}
