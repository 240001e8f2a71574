package com.edu.classroom.base.ui.extension

import android.app.Dialog
import android.view.View
import com.edu.android.widget.animateDialog

/**
 * The classroom dialogs' entry animation: the content grows in with an elastic bounce while it fades in and
 * the window behind it dims (the app's dialog animation).
 */
fun playAnimation(view: View?, dialog: Dialog?) {
    animateDialog(view, dialog)
}
