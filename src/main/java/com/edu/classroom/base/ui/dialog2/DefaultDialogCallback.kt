/*
 * Implements DialogCallback with empty show and dismiss handlers, for callers needing no reaction.
 */
package com.edu.classroom.base.ui.dialog2

import android.app.Dialog

class DefaultDialogCallback : DialogCallback {
    override fun onDialogShow(dialog: Dialog?) {
    }

    override fun onDialogDismiss(dialog: Dialog?) {
    }
}
