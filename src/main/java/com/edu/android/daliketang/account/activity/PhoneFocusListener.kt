/*
 * Updates the phone clear button and error label on focus changes. Gaining focus shows the clear
 * button only when the phone field has text, and hides any earlier phone error. Losing focus hides
 * the clear button whatever the field holds.
 */
package com.edu.android.daliketang.account.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.account.R

class PhoneFocusListener(private val rootView: View) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            rootView.findViewById<ImageView>(R.id.phoneEditDelView).apply {
                visibility = if (rootView.findViewById<EditText>(R.id.phoneEditView).text.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
            rootView.findViewById<TextView>(R.id.phoneErrorView).apply {
                visibility = View.GONE
            }
        } else {
            rootView.findViewById<ImageView>(R.id.phoneEditDelView).visibility = View.GONE
        }
    }
}
