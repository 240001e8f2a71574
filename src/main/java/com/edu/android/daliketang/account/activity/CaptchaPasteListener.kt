/*
 * Spreads the text of the first clipboard item over the four captcha boxes, one character per box,
 * and falls back to an empty string so nothing is set. Each setText fires that box's watcher, so
 * pasting 1234 submits once box 4 is filled. Pasting 12 leaves focus on box 3, and characters past
 * the fourth are ignored.
 */
package com.edu.android.daliketang.account.activity

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText

import com.edu.android.daliketang.account.R

class CaptchaPasteListener(
    private val rootView: View,
    private val fragment: EnterCaptchaFragment
) : PasteEditText.PasteListener {
    override fun onPaste() {
        val cmb = fragment.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val content = cmb.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
        if (content.length >= 1) {
            rootView.findViewById<PasteEditText>(R.id.captcha1EditView).setText(content[0].toString())
        }
        if (content.length >= 2) {
            rootView.findViewById<EditText>(R.id.captcha2EditView).setText(content[1].toString())
        }
        if (content.length >= 3) {
            rootView.findViewById<EditText>(R.id.captcha3EditView).setText(content[2].toString())
        }
        if (content.length >= 4) {
            rootView.findViewById<EditText>(R.id.captcha4EditView).setText(content[3].toString())
            // Places the cursor after the single character just put into box 4.
            rootView.findViewById<EditText>(R.id.captcha4EditView).setSelection(1)
        }
    }
}
