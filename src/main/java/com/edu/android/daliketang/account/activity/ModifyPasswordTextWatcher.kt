/*
 * Mirrors each edit of the password field into ModifyPasswordFragment.password and refreshes the
 * UI: it hides the error text, shows the delete icon only when text is present, and enables submit
 * once the length reaches PASSWORD_MIN_LENGTH. Only onTextChanged does work; the other two
 * callbacks return after the patch check.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ModifyPasswordTextWatcher(var rootView: View, var fragment: ModifyPasswordFragment?) : TextWatcher {

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        if (PatchProxy.proxy(arrayOf(text, start, before, count), this, changeQuickRedirect, false, 2904).isSupported) {
            return
        }
        // The fragment must be non-null, since the !! throws on null.
        fragment!!.password = text.toString()
        rootView.findViewById<TextView>(R.id.pswdErrorView).visibility = View.GONE
        var length: Int
        if (!TextUtils.isEmpty(text)) {
            length = text.toString().length
            rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.VISIBLE
        } else {
            length = 0
            rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.GONE
        }
        // Only length gates the button: 7 characters keep it disabled, while 8 or 25 enable it.
        // The regex and character-type rules are checked later by PasswordSubmitListener.
        rootView.findViewById<TextView>(R.id.requireCaptchaView).isEnabled = length >= ModifyPasswordFragment.PASSWORD_MIN_LENGTH
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        if (PatchProxy.proxy(arrayOf(charSequence, start, count, after), this, changeQuickRedirect, false, 2903).isSupported) {
            return
        }
    }

    override fun afterTextChanged(editable: Editable) {
        if (PatchProxy.proxy(arrayOf(editable), this, changeQuickRedirect, false, 2905).isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val changeQuickRedirect get() = quickRedirect
    }
}
