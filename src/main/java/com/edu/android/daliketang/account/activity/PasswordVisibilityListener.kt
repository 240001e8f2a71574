/*
 * Flips the eye button's selected state and swaps the password field's transformation: selected
 * shows plain text, and unselected masks it again. The cursor is then set to the end of the text,
 * so typing continues after the last character.
 */
package com.edu.android.daliketang.account.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R

class PasswordVisibilityListener(private val rootView: View) : View.OnClickListener {
    override fun onClick(view: View) {
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            rootView.findViewById<EditText>(R.id.pswdEditView).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            rootView.findViewById<EditText>(R.id.pswdEditView).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        rootView.findViewById<EditText>(R.id.pswdEditView).setSelection(rootView.findViewById<EditText>(R.id.pswdEditView).text.length)
    }
}
