/*
 * Text watcher for the third captcha box. Any edit hides the captcha error label, and non-empty
 * text asks the fragment to try logging in, which only submits once all four boxes hold text.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.edu.android.daliketang.account.R

class Captcha3TextWatcher(
    private val rootView: View,
    private val fragment: EnterCaptchaFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        rootView.findViewById<TextView>(R.id.captchaErrorView).visibility = View.GONE
        // Text becomes empty when a key listener clears the box; then only the error label
        // changes.
        if (!TextUtils.isEmpty(s)) {
            fragment.quickLogin()
        }
    }
}
