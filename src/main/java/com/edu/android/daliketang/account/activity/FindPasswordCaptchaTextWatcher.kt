/*
 * Copies each edit of the captcha EditText into fragment.captcha and hides the captcha error. It
 * shows the clear button only while the text is non-empty, then re-evaluates the done button
 * through fragment.updateDoneBtn. When the text reaches CAPTCHA_LENGTH characters, focus moves on
 * to the password field before the done button is updated.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class FindPasswordCaptchaTextWatcher(
        private val rootView: View,
        private val fragment: FindPasswordFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        fragment.captcha = text.toString()
        rootView.findViewById<TextView>(R.id.captchaErrorView).visibility = View.GONE
        var len = 0
        if (TextUtils.isEmpty(text).not()) {
            val l = text.toString().length
            len = l.let {
                rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility = View.VISIBLE
                l
            }
        } else {
            rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility = View.GONE
        }
        // len stays 0 for empty text, so only an exact 4-character entry moves focus. Typing the
        // fourth character jumps to the password field, while pasting 5 characters does not.
        if (len == FindPasswordFragment.CAPTCHA_LENGTH) {
            rootView.findViewById<EditText>(R.id.pswdEditView).requestFocus()
        }
        fragment.updateDoneBtn()
    }
}
