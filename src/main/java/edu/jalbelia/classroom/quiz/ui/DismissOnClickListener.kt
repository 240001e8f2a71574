/*
 * Dialog click handler that dismisses the clicked dialog, even once its host's state has been
 * saved.
 */
package edu.jalbelia.classroom.quiz.ui

import androidx.fragment.app.DialogFragment
import edu.jalbelia.classroom.base.ui.dialog.DialogHelper

class DismissOnClickListener : DialogHelper.ClickListener {
    override fun onClick(dialog: DialogFragment) {
        dialog.dismissAllowingStateLoss()
    }
}
