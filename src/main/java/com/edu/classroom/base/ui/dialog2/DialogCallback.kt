/*
 * Declares two hooks that each take a nullable Dialog: one for showing, one for dismissal.
 */
package com.edu.classroom.base.ui.dialog2

import android.app.Dialog

interface DialogCallback {
    fun onDialogShow(dialog: Dialog?)
    fun onDialogDismiss(dialog: Dialog?)
}
