/*
 * Overlay for the end of video playback that decides on each play-state change whether to show
 * itself and which of two containers to reveal. On COMPLETE it reports an error through
 * mControlWrapper when networkAvailable is false. Otherwise it shows premiereContainerView when
 * premiereStatus is set and topContainerView when it is not. Any other state hides the overlay,
 * except a PAUSE that arrives while it is already visible. Callers should set premiereStatus and
 * networkAvailable before playback completes, because both are only read here.
 */
package com.edu.android.daliketang.mycourse.widget

import android.content.Context
import android.view.View
import com.edu.android.daliketang.videoplayer.control.overlay.CompleteView
import com.edu.android.daliketang.videoplayer.entity.PlayState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap

/**
 * @类描述：首映信息
 */
class PremiereControlView(context: Context) : CompleteView(
    context
) {
    //首映状态
    var premiereStatus = false

    override fun onPlayStateChanged(state: PlayState) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(state),
                this,
                changeQuickRedirect,
                false,
                13211
            ).isSupported
        ) {
            return
        }
        // A pause that arrives while the overlay is showing leaves it up, instead of falling into
        // the hide branch at the end.
        if (visibility == View.VISIBLE && state == PlayState.PAUSE) {
            return
        }
        // The error path returns before any visibility change, so the overlay keeps whatever
        // visibility it had.
        if (state == PlayState.COMPLETE && !networkAvailable) {
            mControlWrapper?.notifyError(java.lang.Exception("NetWork Error"))
            return
        }
        if (state == PlayState.COMPLETE && premiereStatus) {
            visibility = View.VISIBLE
            topContainerView.visibility = View.GONE
            premiereContainerView.visibility = View.VISIBLE
        } else if (state == PlayState.COMPLETE && !premiereStatus) {
            visibility = View.VISIBLE
            topContainerView.visibility = View.VISIBLE
            premiereContainerView.visibility = View.GONE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Created lazily on the first lookup; it maps view ids to views found under this overlay.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun onVisibilityChanged(isVisible: Boolean) {}
    fun findCachedViewById(id: Int): View? {
        val result = PatchProxy.proxy(
            arrayOf<Any>(id),
            this,
            changeQuickRedirect,
            false,
            13212
        )
        return if (result.isSupported) {
            result.result as View?
        } else {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache!![id]
            // A null result is also stored, but the stored null counts as a miss, so an id that
            // finds no view triggers findViewById again on every call.
            if (view == null) {
                view = findViewById(id)
                viewCache!![id] = view
            }
            view
        }
    }

    var networkAvailable = true

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
