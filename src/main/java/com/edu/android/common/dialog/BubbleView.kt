/*
 * Shows a dialog anchored to the bottom of the screen, with no title and a single line of text;
 * tapping it notifies an optional listener and closes it. A caller builds an instance through
 * getInst, which packs the values into fragment arguments. onCreate reads them back into fields,
 * and onCreateView fills in the text and sizes and places the window. Each overridden method first
 * offers the call to PatchProxy when changeQuickRedirect is set, and returns early if PatchProxy
 * reports it as supported.
 */
package com.edu.android.common.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 底部气泡提示Dailog
 */
class BubbleView : DialogFragment() {
    /**
     * Static through JvmField and shared by every instance and by the click listener object; while
     * it is null, every method runs its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Argument keys written by getInst and read back in onCreate; renaming one side alone makes
     * onCreate read default values.
     */
    private val EXT_Y = "y value"
    private val EXT_BAR = "isTranslucentDecor"
    private val EXT_CONTENT = "content"
    private var y = 0
    private var content = ""

    /**
     * Returns a new instance with the three values stored as fragment arguments, which the
     * framework keeps when it re-creates the fragment; the receiver itself is not changed.
     */
    fun getInst(y: Int, isTranslucentDecor: Boolean, content: String): BubbleView {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                    arrayOf<Any?>(y, isTranslucentDecor, content),
                    this,
                    changeQuickRedirect,
                    false,
                    588
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as BubbleView
            }
        }
        val fragment = BubbleView()
        val bundle = Bundle()
        bundle.putInt(EXT_Y, y)
        bundle.putBoolean(EXT_BAR, isTranslucentDecor)
        bundle.putString(EXT_CONTENT, content)
        fragment.arguments = bundle

        return fragment
    }

    /**
     * 点击回掉事件
     */
    interface BubbleClickListener {
        fun onClick()
    }

    /**
     * Held only in memory, so a re-created fragment has no listener until setListener is called
     * again.
     */
    private var listener: BubbleClickListener? = null

    /**
     * 设置BubbleClickListener
     */
    fun setListener(listener: BubbleClickListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                    arrayOf<Any?>(savedInstanceState),
                    this,
                    changeQuickRedirect,
                    false,
                    589
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_dialog_popup_bottom)
        // Without arguments there is nothing to show, so the dialog closes at once and y and
        // content keep their defaults of 0 and an empty string.
        if (arguments == null) {
            dismiss()
            return
        }
        y = arguments!!.getInt(EXT_Y)
        // A missing content string becomes empty rather than null.
        content = arguments!!.getString(EXT_CONTENT) ?: ""
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                    arrayOf<Any?>(inflater, container, savedInstanceState),
                    this,
                    changeQuickRedirect,
                    false,
                    590
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as View?
            }
        }
        // Taps outside the bubble do not cancel the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        val root = inflater.inflate(R.layout.layout_bubble_view, container, false)
        val textContent = root.findViewById<TextView>(R.id.textContent)

        // 设置文案
        textContent.text = content
        val params = textContent.layoutParams as ConstraintLayout.LayoutParams
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = window.attributes
            // Width is half of m.a(context), and height is m.b(context, 100f) cut to an Int.
            layoutParams.width = m.a(context) / 2
            layoutParams.height = m.b(context, 100f).toInt()
            // Assigning the field replaces every flag the window already had; FLAG_NOT_TOUCH_MODAL
            // lets touches outside the bubble reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
            // The click handler is attached only when the window exists, so without a window a tap
            // cannot dismiss the bubble.
            root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (changeQuickRedirect != null) {
                        val patchProxyResult = PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 595)

                        if (patchProxyResult.isSupported) {
                            return
                        }
                    }
                    // The listener runs first, then the dialog closes with
                    // dismissAllowingStateLoss, which does not throw if the host state was already
                    // saved.
                    listener?.onClick()
                    dismissAllowingStateLoss()
                }
            })
        }
        return root
    }

    override fun onResume() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    591
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onResume()
        // Runs only on API 19 exactly and sets a transparent foreground on the dialog's content
        // frame; the cast fails if that view is not a FrameLayout.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            val window = dialog!!.window
            window?.let {
                val decor = it.decorView
                val content = decor.findViewById<View>(android.R.id.content) as FrameLayout
                content.foreground = ColorDrawable(Color.TRANSPARENT)
            }
        }
    }

    override fun onDestroyView() {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                    arrayOf<Any?>(),
                    this,
                    changeQuickRedirect,
                    false,
                    594
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        super.onDestroyView()
    }

}
