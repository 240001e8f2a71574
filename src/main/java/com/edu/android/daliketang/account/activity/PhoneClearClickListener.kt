/*
 * Empties the phone field when its clear icon is tapped. PasswordLoginPhoneTextWatcher then clears
 * phoneNum and disables login.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R

class PhoneClearClickListener (private val rootView: View) : View.OnClickListener{
  override fun onClick(view: View?) {
    rootView.findViewById<EditText>(R.id.phoneEditView).setText("")
  }
}
