/*
 * A top control view that reacts when it is hidden by telling the control wrapper that the
 * controls went invisible and hiding the top bar. It passes start changes up to its parent only
 * once the wrapper reports playback completed. Each method first offers its arguments to
 * PatchProxy, and returns early when a patch reports the call as handled. findCachedViewById keeps
 * a lazily built map from view id to view.
 */
package com.edu.android.daliketang.videoplayer.control.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.videoplayer.control.TopControlView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ControlLockOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TopControlView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared by all instances; each method passes it to PatchProxy.proxy along with its own
         * index.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Stays null until the first findCachedViewById call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getView(): TopControlView {
        return this
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // The flag is packed as byte 1 or 0. Without a patch, only a hide (visible false) does
        // work; a show changes nothing.
        if (!PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, quickRedirect, false, 18098).isSupported && !visible) {
            controlWrapper?.setVisibleChange(false)
            hideTopBar()
        }
    }

    override fun onStartChanged(isStart: Boolean) {
        if (!PatchProxy.proxy(arrayOf<Any>((if (isStart) 1 else 0).toByte()), this, quickRedirect, false, 18097).isSupported) {
            // Start changes are dropped until the wrapper reports completion, and the !! makes a
            // null controlWrapper throw here.
            if (controlWrapper!!.isCompleted) {
                super.onStartChanged(isStart)
            }
        }
    }

    fun findCachedViewById(i: Int): View? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(i)), this, quickRedirect, false, 18099)
        if (proxy.isSupported) {
            return proxy.result as View
        }
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var view = this.viewCache!![Integer.valueOf(i)]
        // A miss, including a null stored from an earlier failed lookup, falls back to
        // findViewById and stores the result. For example, id 7 is searched once and later calls
        // are served from the map.
        if (view == null) {
            view = findViewById(i)
            this.viewCache!![Integer.valueOf(i)] = view
        }
        return view
    }
}
