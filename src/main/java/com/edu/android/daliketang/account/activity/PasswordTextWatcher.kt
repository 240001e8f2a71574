/*
 * Copies each edit of the password EditText into fragment.password, hides pswdErrorView, shows the
 * clear button only for non-empty text, and recomputes the done button. Unlike the phone and
 * captcha watchers, it takes no action at any particular length; the 8-character minimum is
 * checked only inside updateDoneBtn.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class PasswordTextWatcher(
        private val rootView: View,
        private val fragment: FindPasswordFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        fragment.password = text.toString()
        rootView.findViewById<TextView>(R.id.pswdErrorView).visibility = View.GONE
        if (TextUtils.isEmpty(text).not()) {
            rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.GONE
        }
        fragment.updateDoneBtn()
    }
}
