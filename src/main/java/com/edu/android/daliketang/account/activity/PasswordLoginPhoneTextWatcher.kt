/*
 * Follows typing in the phone field. On each change it copies the text into fragment.phoneNum,
 * hides errorView, shows the phone clear icon only when there is text, moves focus to the password
 * field once the length hits exactly 11, then updates the login button.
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

class PasswordLoginPhoneTextWatcher(
  private val rootView: View,
  private val fragment: PasswordLoginFragment
) : TextWatcher {

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    // Runs for setText calls as well as for typing, so initData's prefill and
    // PhoneClearClickListener both pass through here.
    fragment.phoneNum = s.toString()
    rootView.findViewById<TextView>(R.id.errorView).visibility = View.GONE
    val len = if (!TextUtils.isEmpty(s)) {
      rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.VISIBLE
      s.toString().length
    } else {
      rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.GONE
      0
    }
    // The jump happens only at exactly 11 chars. Typing the 11th digit moves focus; a 12-char
    // paste does not.
    if (len == PasswordLoginFragment.PHONE_LENGTH) {
      rootView.findViewById<EditText>(R.id.pswdEditView).requestFocus()
    }
    fragment.updateLoginBtn()
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

  }

  override fun afterTextChanged(s: Editable) {

  }
}
