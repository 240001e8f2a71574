package com.edu.android.questioncard.bottomsheetview

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet dialog fragment shown in an HBottomSheetDialog.
 */
open class HBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return HBottomSheetDialog(requireContext(), theme)
    }
}
