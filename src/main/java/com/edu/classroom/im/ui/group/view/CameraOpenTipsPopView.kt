/*
 * Shows a tips popup next to an anchor view. The popup's only content is a TipsView, and it
 * supplies no pointer view. prepareShow reads anchor, anchorView and parentView from
 * BaseAnchorView and turns the computed offsets into end and bottom margins, so the view needs
 * MarginLayoutParams from its parent before it is shown. Each method except createPointerView
 * first asks PatchProxy, and when a patch reports isSupported the patch's outcome is used and the
 * original body is skipped.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.TipsView
import com.edu.classroom.base.ui.view.anchor.BaseAnchorView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CameraOpenTipsPopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseAnchorView<TipsView>(context, attrs, defStyleAttr) {
    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Passed as anchorPivotY to calculatePosition, while the horizontal pivot there is fixed at 0.
     */
    var anchorPivotY = 0.6f

    override fun createMainView(): TipsView {
        // A supported patch result replaces the default TipsView built from this context.
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32572)
        return if (result.isSupported) {
            result.result as TipsView
        } else {
            TipsView(context)
        }
    }

    override fun createPointerView(): View? = null

    override fun prepareShow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32573).isSupported) {
            return
        }
        val (offsetX, offsetY) = anchor.calculatePosition(
                anchor = anchorView,
                anchorPivotX = 0f,
                anchorPivotY = anchorPivotY,
                parent = parentView,
                current = this,
                gravity = Gravity.END or Gravity.BOTTOM
        )
        // Only the right and bottom margins are set, matching END or BOTTOM gravity. The cast
        // throws if the parent supplied non-margin params.
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, offsetX, offsetY)
        }
    }

    override fun hide() {
        // When a patch handles the call, neither the base hide nor the TipsView toggle runs.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32574).isSupported) {
            return
        }
        super.hide()
        (mainView as TipsView).show()
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 32575).isSupported) {
            return
        }
        super.show()
        (mainView as TipsView).hide()
    }

    fun setText(text: String) {
        if (PatchProxy.proxy(arrayOf<Any>(text), this, changeQuickRedirect, false, 32576).isSupported) {
            return
        }
        (mainView as TipsView).setText(text)
    }
}
