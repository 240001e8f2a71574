package com.edu.android.questioncard.bottomsheetview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

/**
 * A bottom sheet whose nested scrolling follows the child its provider names at the time a scroll
 * starts (the current page of a pager), instead of the first scrolling child found at layout.
 */
class HBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var scrollingChildProvider: (() -> View?)? = null

    /**
     * The one callback set through this property; setting another, or null, removes the previous.
     */
    var bottomSheetCallback: BottomSheetCallback? = null
        @JvmName("replaceBottomSheetCallback")
        set(value) {
            field?.let { removeBottomSheetCallback(it) }
            field = value
            value?.let { addBottomSheetCallback(it) }
        }

    fun setScrollingChildProvider(provider: (() -> View?)?) {
        scrollingChildProvider = provider
    }

    /**
     * BottomSheetBehavior only follows the scrolls of the child it holds as its nested scrolling
     * child, so the provided child takes that place.
     */
    fun refresh() {
        scrollingChildProvider?.let { provider ->
            nestedScrollingChildField?.set(this, WeakReference(provider()))
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        refresh()
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    companion object {
        private val nestedScrollingChildField = try {
            BottomSheetBehavior::class.java.getDeclaredField("nestedScrollingChildRef").apply { isAccessible = true }
        } catch (e: Exception) {
            null
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <V : View> from(view: V): HBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? HBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with HBottomSheetBehavior")
        }
    }
}
