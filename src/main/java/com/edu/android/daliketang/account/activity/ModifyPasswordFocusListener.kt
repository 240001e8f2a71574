/*
 * Keeps the password field's delete icon and error text in step with focus: gaining focus hides
 * any error and shows the delete icon only when the field holds text, while losing focus always
 * hides the icon.
 */
package com.edu.android.daliketang.account.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ModifyPasswordFocusListener(private val rootView: View) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, flag: Boolean) {
        if (PatchProxy.proxy(arrayOf(view, flag), this, changeQuickRedirect, false, 2907).isSupported) {
            return
        }
        if (flag) {
            // TextUtils.isEmpty treats both empty and null text as empty, so an untouched field
            // shows no delete icon.
            rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = if (TextUtils.isEmpty(rootView.findViewById<EditText>(R.id.pswdEditView).text)) View.GONE else View.VISIBLE
            rootView.findViewById<TextView>(R.id.pswdErrorView).visibility = View.GONE
        } else {
            rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.GONE
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val changeQuickRedirect get() = quickRedirect
    }
}
