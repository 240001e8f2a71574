/*
 * Clears the password field on click; the empty text reaches PasswordTextWatcher, which hides this
 * button and disables done.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R

class PasswordClearListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        rootView.findViewById<EditText>(R.id.pswdEditView).setText("")
    }
}
