/*
 * Empty LogicScope type; only an empty companion object is declared here.
 */
package com.edu.android.daliketang.videohomework.ui.control

import com.bytedance.livedata.LogicScope

interface ControlComponentApi : LogicScope {

    companion object
}
