/*
 * Delete-key handling for the fourth and last captcha box. On key down, an empty box 4 clears box
 * 3 and focuses it; otherwise the character in box 4 is cleared.
 */
package com.edu.android.daliketang.account.activity

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import com.edu.android.daliketang.account.R

class Captcha4KeyListener(private val rootView: View) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (rootView.findViewById<EditText>(R.id.captcha4EditView).text.isEmpty()) {
                    rootView.findViewById<EditText>(R.id.captcha3EditView).setText("")
                    rootView.findViewById<EditText>(R.id.captcha3EditView).requestFocus()
                } else {
                    rootView.findViewById<EditText>(R.id.captcha4EditView).setText("")
                }
            }
        }
        // The key event is never consumed, so default processing of the key still happens.
        return false
    }
}
