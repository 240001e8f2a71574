package com.edu.android.manager.pop

import android.app.Dialog
import androidx.fragment.app.DialogFragment

/**
 * Builders of popups that go through the PopupManager queue.
 */
object DialogPopFactory {

    @JvmStatic
    fun createDialogBuilder(dialog: Dialog): DialogPopup.PopupBuilder {
        return DialogPopup.PopupBuilder().setDialog(dialog)
    }

    /**
     * A dialog fragment needs the activity it shows in: setActivity().
     */
    @JvmStatic
    fun createDialogBuilder(dialogFragment: DialogFragment): DialogPopup.PopupBuilder {
        return DialogPopup.PopupBuilder().setDialogFragment(dialogFragment)
    }
}
