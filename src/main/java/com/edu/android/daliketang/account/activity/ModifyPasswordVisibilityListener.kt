/*
 * Toggles the password field between masked and plain text on each debounced click, using the
 * clicked view's selected state as the flag.
 */
package com.edu.android.daliketang.account.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ModifyPasswordVisibilityListener(var rootView: View) : View.OnClickListener {

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 2906).isSupported) {
            return
        }
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }
        // Selected means plain text via HideReturnsTransformationMethod, and unselected restores
        // PasswordTransformationMethod masking, so the first click reveals the text.
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            rootView.findViewById<EditText>(R.id.pswdEditView).transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            rootView.findViewById<EditText>(R.id.pswdEditView).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Places the cursor after the last character, for example at index 10 for a 10-character
        // password, so typing continues at the end after the switch.
        rootView.findViewById<EditText>(R.id.pswdEditView).setSelection(rootView.findViewById<EditText>(R.id.pswdEditView).text.length)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val changeQuickRedirect get() = quickRedirect
    }
}
