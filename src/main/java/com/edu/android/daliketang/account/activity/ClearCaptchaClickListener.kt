/*
 * Empties the captcha field. The resulting text change lets CaptchaTextWatcher hide the clear icon
 * and disable next.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R

class ClearCaptchaClickListener(
        private val anchorView: View
): View.OnClickListener{
    override fun onClick(v: View?) {
        anchorView.findViewById<EditText>(R.id.checkPhoneCaptchaEditView).setText("")
    }
}
