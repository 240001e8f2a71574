/*
 * A gesture control overlay that maps visibility changes directly onto VISIBLE or GONE. It
 * forwards buffering and progress updates to its parent only once the control wrapper reports
 * playback completed. Every method first hands its arguments to the Robust PatchProxy with its own
 * index, and returns early when a patch reports the call as supported. findCachedViewById memoizes
 * findViewById results in a lazily created map.
 */
package com.edu.android.daliketang.videoplayer.control.overlay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.videoplayer.control.GestureControlView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ControlOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureControlView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared across instances and read by every PatchProxy.proxy call here.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on the first findCachedViewById call, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getView(): ControlOverlayView {
        return this
    }

    override fun onBufferingChanged(bufferPercent: Int, isBuffering: Boolean) {
        // Arguments are boxed in call order, with the flag as byte 1 or 0. A supported result
        // means a patch handled the call, so the original body is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(bufferPercent), (if (isBuffering) 1 else 0).toByte()), this, quickRedirect, false, 18092).isSupported) {
            return
        }
        // Before completion, buffering updates are dropped, and a null controlWrapper throws
        // through the !!.
        if (controlWrapper!!.isCompleted) {
            super.onBufferingChanged(bufferPercent, isBuffering)
        }
    }

    override fun onProgressChanged2(duration: Int, state: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(duration), (if (state) 1 else 0).toByte()), this, quickRedirect, false, 18093).isSupported) {
            return
        }
        // This uses the same completion gate as buffering, so earlier progress updates never reach
        // the parent.
        if (controlWrapper!!.isCompleted) {
            super.onProgressChanged2(duration, state)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (visible) 1 else 0).toByte()), this, quickRedirect, false, 18094).isSupported) {
            return
        }
        if (!visible) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
            setVisibility(View.GONE)
        } else {
            setVisibility(View.VISIBLE)
        }
    }

    fun findCachedViewById(i: Int): View? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(i)), this, quickRedirect, false, 18095)
        // When a patch handles the lookup, its result is returned as a View and the cache is not
        // touched.
        if (proxy.isSupported) {
            return proxy.result as View
        }
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var view = this.viewCache!![Integer.valueOf(i)]
        // A null entry, whether never looked up or stored from a failed lookup, triggers another
        // findViewById.
        if (view == null) {
            view = findViewById(i)
            this.viewCache!![Integer.valueOf(i)] = view
        }
        return view
    }
}
