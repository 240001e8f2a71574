/*
 * Empties the password field when its clear icon is tapped. PasswordLoginTextWatcher then sees the
 * change and updates the fragment state and the login button.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R

class PasswordClearClickListener(private val rootView : View) : View.OnClickListener {
  override fun onClick(view: View?) {
    rootView.findViewById<EditText>(R.id.pswdEditView).setText("")
  }
}
