/*
 * Shows a bottom dialog with one centered text row per entry of items and reports a tapped row's
 * text and index to listener. onCreate sets the layout, then populateItems wires the background
 * tap and builds the rows with ItemClickListener. show and dismiss both run slideDialog on
 * targetView, and the window itself is closed only in dismissInternal. Each method first returns
 * early when PatchProxy.proxy reports isSupported.
 */
package com.edu.android.daliketang.videohomework.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bytedance.common.utility.n
import com.edu.android.common.dialog.BaseDialog
import com.edu.android.daliketang.exam.video_homework.R
import com.edu.android.widget.slideDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * listener is internal and mutable so that ItemClickListener can read it and onDetachedFromWindow
 * can clear it.
 */
class BottomListDialog(context: Context, private val items: List<String>, internal var listener: ItemSelectListener?
) : BaseDialog(context, R.style.common_dialog_style) {
    interface ItemSelectListener {
        fun onItemSelected(item: String, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 17635).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_bottom_common)
        populateItems()
    }

    private fun populateItems() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17636).isSupported) {
            return
        }

        findViewById<FrameLayout>(R.id.bgView).setOnClickListener{
            dismiss()
        }

        // One row height, taken from n.b for 44f and truncated to Int, then reused by every row.
        val itemHei = n.b(context, 44f).toInt()

        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                itemHei
        )
        // The container is cleared first so that a second call rebuilds the rows instead of
        // appending duplicates; with an empty items list only the background remains.
        findViewById<LinearLayout>(R.id.targetView).removeAllViews()
        items.forEachIndexed { index, it ->
            val tv = TextView(context).apply {
                layoutParams = lp
                textSize = 16f
                setTextColor(ResourcesCompat.getColor(resources, R.color.font_color_f0, null))
                text = it
                gravity = Gravity.CENTER
                // Each row gets its own listener carrying its text and index. For example, with
                // items ["A","B"] a tap on the second row reports ("B", 1).
                setOnClickListener(ItemClickListener(it, index, this@BottomListDialog, lp))
            }
            findViewById<LinearLayout>(R.id.targetView).addView(tv, index)
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17637).isSupported) {
            return
        }
        super.show()

        // Posted so that slideDialog runs on a later main-thread pass, after super.show has
        // returned.
        findViewById<LinearLayout>(R.id.targetView).post {
            slideDialog(findViewById<LinearLayout>(R.id.targetView), this)
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17638).isSupported) {
            return
        }
        // The window is closed only from animationEnd through dismissInternal, so it stays open
        // until slideDialog calls back. An exception thrown by that close is caught and dropped.
        slideDialog(findViewById<LinearLayout>(R.id.targetView), this, isDismiss = true, animationEnd = {
            try {
                dismissInternal()
            }catch (ex : Exception){}

        })
    }

    override fun onDetachedFromWindow(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17639).isSupported) {
            return
        }
        // With the listener cleared, a row click after detach delivers nothing, and the dialog no
        // longer refers to the listener.
        listener = null
        super.onDetachedFromWindow()
    }
    private fun dismissInternal(){
        if (PatchProxy.proxy(arrayOf<Any>( this), null, changeQuickRedirect, true, 17640).isSupported) {
            return
        }
        super.dismiss()
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
