/*
 * Mirrors PasswordFocusChangeListener for the phone field. On focus it shows the phone clear icon
 * only if there is text and hides errorView. On blur it always hides the icon.
 * PasswordLoginPhoneTextWatcher also sets this icon while the user types.
 */
package com.edu.android.daliketang.account.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class PhoneFocusChangeListener(private val rootView: View) : View.OnFocusChangeListener {

  override fun onFocusChange(view: View?, hasFocus: Boolean) {
    if (hasFocus) {
      rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = if (TextUtils.isEmpty(
          rootView.findViewById<EditText>(R.id.phoneEditView).text)
      ) View.GONE else View.VISIBLE
      rootView.findViewById<TextView>(R.id.errorView).visibility = View.GONE
    } else {
      rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.GONE
    }
  }
}
