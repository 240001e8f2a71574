/*
 * Catches window insets on a FrameLayout, keeps the latest set, and consumes the system-window
 * part so the default dispatch does not pass it on. Each later measure pass then hands a
 * stable-insets version of the stored insets to every child itself. The insets listener and
 * onMeasure work together through lastInsets and the requestLayout call, which forces the measure
 * pass that delivers new insets.
 */
package com.edu.android.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.edu.android.common.utils.toStableInsets
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class WindowInsetsDispatchFragment @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set only by the insets listener; it stays uninitialized until the first insets arrive.
     */
    private lateinit var lastInsets: WindowInsetsCompat

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this, object : androidx.core.view.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(
                v: View?,
                insets: WindowInsetsCompat
            ): WindowInsetsCompat {
                val result: PatchProxyResult = PatchProxy.proxy(
                    arrayOf(v, insets),
                    this, changeQuickRedirect, false, 2344
                )
                if (result.isSupported) {
                    return result.result as WindowInsetsCompat
                } else {
                    lastInsets = insets
                    // Triggers a new measure so that onMeasure forwards the fresh insets to the
                    // children.
                    requestLayout()
                    return insets.consumeSystemWindowInsets()
                }
            }
        })
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf(widthMeasureSpec, heightMeasureSpec),
                this,
                changeQuickRedirect,
                false,
                2340
            ).isSupported
        ) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Before any insets have been received there is nothing to forward, and reading lastInsets
        // would throw.
        if (this::lastInsets.isInitialized) {
            val count = getChildCount()
            // This runs on every measure, so children added after the insets arrived still receive
            // them on the next pass.
            for (i in 0 until count) {
                val childAt = getChildAt(i)
                ViewCompat.dispatchApplyWindowInsets(
                    childAt,
                    toStableInsets(lastInsets)
                )
            }
        }
    }
}
