package com.edu.android.daliketang.videohomework.ui.control

import com.bytedance.livedata.b

/**
 * Declares no members. The empty companion lets extension functions target ControlComponentApi
 * itself.
 */
interface ControlComponentApi : b {

    companion object
}
