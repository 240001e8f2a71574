/*
 * Clears the password field when its delete icon is clicked, looking the EditText up by id under
 * the shared root view on each click.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClearPasswordListener(var rootView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        // A supported PatchProxy result skips the body.
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 2908).isSupported) {
            return
        }
        rootView.findViewById<EditText>(R.id.pswdEditView).setText("")
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val changeQuickRedirect get() = quickRedirect
    }
}
