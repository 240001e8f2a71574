/*
 * Follows typing in the password field. It copies the text into fragment.password, hides
 * errorView, toggles the password clear icon by emptiness, and recomputes the login button state.
 * PasswordClearClickListener's setText("") comes through here too.
 */
package com.edu.android.daliketang.account.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class PasswordLoginTextWatcher (private val rootView : View, private val fragment : PasswordLoginFragment) : TextWatcher {
  override fun afterTextChanged(s: Editable) {

  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

  }

  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    fragment.password = s.toString()
    rootView.findViewById<TextView>(R.id.errorView).visibility = View.GONE
    if (!TextUtils.isEmpty(s)) {
      rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.VISIBLE
    } else {
      rootView.findViewById<ImageView>(R.id.pswdEditDelView).visibility = View.GONE
    }
    // Must run after password is assigned above, because updateLoginBtn reads that field.
    fragment.updateLoginBtn()
  }
}
