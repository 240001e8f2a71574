/*
 * Switches the password field between masked and plain text on each debounced tap. The icon's
 * selected flag stores the current mode, so no extra field is kept. Selected means plain text, and
 * the first tap unmasks.
 */
package com.edu.android.daliketang.account.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker

class PasswordVisibilityClickListener(private val rootView : View) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (!ClickIntervalChecker.isIntervalElapsed()) {
      return
    }
    // Flipping selected is the only state. Its new value picks the transformation below.
    view!!.isSelected = !view.isSelected
    if (view.isSelected) {
      rootView.findViewById<EditText>(R.id.pswdEditView).transformationMethod = HideReturnsTransformationMethod.getInstance()
    } else {
      rootView.findViewById<EditText>(R.id.pswdEditView).transformationMethod = PasswordTransformationMethod.getInstance()
    }
    // Places the cursor after the last character, so typing continues at the end after the switch.
    rootView.findViewById<EditText>(R.id.pswdEditView).let {
      it.setSelection(it.text.length)
    }
  }
}
