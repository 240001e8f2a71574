/*
 * Updates the captcha clear button and error label when the captcha EditText gains or loses focus.
 * On gaining focus, the clear button shows only if the field already holds text, and any earlier
 * captcha error is hidden. On losing focus, the clear button is hidden whatever the field
 * contains.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class FindPasswordCaptchaFocusListener(private val rootView: View) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            rootView.findViewById<ImageView>(R.id.captchaEditDelView).apply {
                visibility = if (rootView.findViewById<EditText>(R.id.captchaEditView).text.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            rootView.findViewById<TextView>(R.id.captchaErrorView).apply {
                visibility = View.GONE
            }
        } else {
            rootView.findViewById<ImageView>(R.id.captchaEditDelView).visibility = View.GONE
        }
    }
}
