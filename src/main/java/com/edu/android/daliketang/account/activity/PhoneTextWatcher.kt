/*
 * Copies each edit of the phone EditText into fragment.phoneNum, hides phoneErrorView, and shows
 * the clear button only for non-empty text. An exact-length number either sends the captcha or
 * brings back the error. updateDoneBtn runs last, so it sees the new phoneNum.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class PhoneTextWatcher(
        private val rootView: View,
        private val fragment: FindPasswordFragment
) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        fragment.phoneNum = text.toString()
        rootView.findViewById<TextView>(R.id.phoneErrorView).visibility = View.GONE
        var len = 0
        if (TextUtils.isEmpty(text).not()) {
            val l = text.toString().length
            len = l.let {
                rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.VISIBLE
                l
            }
        } else {
            rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.GONE
        }
        // Acts only at exactly 11 characters. Example: 10000000000 calls sendCaptcha, which
        // returns early while a countdown is active, and 20000000000 shows phoneErrorView. Other
        // lengths do neither.
        if (len == FindPasswordFragment.PHONE_LENGTH) {
            if (fragment.isPhoneNumber()) {
                fragment.sendCaptcha()
            } else {
                rootView.findViewById<TextView>(R.id.phoneErrorView).visibility = View.VISIBLE
            }
        }
        fragment.updateDoneBtn()
    }
}
