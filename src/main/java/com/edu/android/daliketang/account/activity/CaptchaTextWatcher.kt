/*
 * Runs on every edit of the captcha field. It hides the error text, shows the clear icon only
 * while text exists, and enables the next button only when the text has exactly the captcha
 * length.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class CaptchaTextWatcher(
        private val anchorView: View
): TextWatcher{
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        anchorView.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView).visibility = View.GONE
        val length: Int
        if (!TextUtils.isEmpty(text)) {
            length = text.toString().length
            anchorView.findViewById<ImageView>(R.id.checkPhoneCaptchaEditDelView)?.visibility =
                    View.VISIBLE
        } else {
            anchorView.findViewById<ImageView>(R.id.checkPhoneCaptchaEditDelView)?.visibility =
                    View.GONE
            length = 0
        }
        // With CAPTCHA_LENGTH 4, "123" leaves next disabled and "1234" enables it. An empty field
        // counts as length 0 and disables it again.
        anchorView.findViewById<TextView>(R.id.nextView)?.isEnabled =
                length == CheckPhoneFragment.CAPTCHA_LENGTH
    }
    override fun afterTextChanged(s: Editable) {
    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
}
