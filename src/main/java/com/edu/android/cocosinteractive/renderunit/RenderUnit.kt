/*
 * Contract for a renderable unit: attach or detach a RenderListener, set a control mode, expose
 * its View, refresh and release.
 */
package com.edu.android.cocosinteractive.renderunit

import android.view.View
import com.edu.android.legobase.jsbridge.LegoStemControlMode

interface RenderUnit {
    fun attachData(listener: RenderListener)
    fun setControlMode(mode: LegoStemControlMode)
    fun getView(): View
    fun detachData(listener: RenderListener)
    fun refresh()
    fun release()
}
