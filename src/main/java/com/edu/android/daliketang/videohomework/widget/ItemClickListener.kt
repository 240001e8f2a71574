/*
 * Click handler for one BottomListDialog row. Once ClickIntervalChecker allows the click, it
 * starts the dialog's dismissal and then passes item and position to the dialog's listener, if one
 * is set.
 */
package com.edu.android.daliketang.videohomework.widget

import android.view.View
import android.widget.LinearLayout
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ItemClickListener(private val item : String, private val position : Int, private val dialog : BottomListDialog, private val params : LinearLayout.LayoutParams) : View.OnClickListener {
    override fun onClick(view : View?) {
        if(PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 17642).isSupported){
            return
        }
        // A click that the interval check rejects does nothing at all.
        if (!ClickIntervalChecker.isIntervalElapsed()) return
        dialog.dismiss()
        dialog.listener?.onItemSelected(item, position)
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
