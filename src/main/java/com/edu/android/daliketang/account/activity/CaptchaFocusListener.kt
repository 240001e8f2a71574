/*
 * Keeps the captcha field's clear icon and error text in step with focus. Gaining focus hides the
 * error and shows the icon only if the field has text; losing focus always hides the icon.
 */
package com.edu.android.daliketang.account.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class CaptchaFocusListener(
        private val anchorView: View
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // An empty field on focus, such as before any typing, keeps the icon GONE, so there is
            // nothing to clear.
            anchorView.findViewById<ImageView>(R.id.checkPhoneCaptchaEditDelView).visibility =
                    if (TextUtils.isEmpty(anchorView.findViewById<EditText>(R.id.checkPhoneCaptchaEditView).text)) View.GONE else View.VISIBLE
            anchorView.findViewById<TextView>(R.id.checkPhoneCaptchaErrorView).visibility =
                    View.GONE
        } else {
            anchorView.findViewById<ImageView>(R.id.checkPhoneCaptchaEditDelView).visibility =
                    View.GONE
        }
    }
}
