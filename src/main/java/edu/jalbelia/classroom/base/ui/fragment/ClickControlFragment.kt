/*
 * A fragment base that blocks touches on its root layout while the fragment is hidden and lets
 * them through again when it is shown. The layout comes from setRootView; until it is set,
 * hidden-state changes only reach the superclass.
 */
package edu.jalbelia.classroom.base.ui.fragment

import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.ui.view.clickcontrollayout.InterceptTouchLayout

open class ClickControlFragment : Fragment() {
    private var rootView: InterceptTouchLayout? = null

    fun setRootView(rootView: InterceptTouchLayout?) {
        this.rootView = rootView
    }

    /**
     * While the fragment is hidden its root layout intercepts all touches.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // PatchProxy gets the call first, and a result that reports isSupported means the patch
        // handled it, so the body here is skipped.
        if (!PatchProxy.proxy(arrayOf<Any?>(if (hidden) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 19760).isSupported) {
            super.onHiddenChanged(hidden)
            rootView?.setInterceptTouch(hidden)
        }
    }

    override fun onDestroyView() {
        if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19763).isSupported) {
            super.onDestroyView()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
