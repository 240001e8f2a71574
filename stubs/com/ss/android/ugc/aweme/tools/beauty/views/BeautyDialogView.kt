// Stand-in for the tools SDK's beauty reset dialog (com.ss.android.ugc.aweme.tools.beauty.views), outside code that
// can't be had: a plain alert with the builder's title, message and two buttons, which tell the builder's callback.
package com.ss.android.ugc.aweme.tools.beauty.views

import android.app.AlertDialog
import com.ss.android.ugc.aweme.tools.beauty.dialog.DialogPresenter

class BeautyDialogView : DialogPresenter {
    override fun show(builder: DialogPresenter.DialogBuilder) {
        val context = builder.context ?: return
        AlertDialog.Builder(context)
            .setTitle(builder.title)
            .setMessage(builder.message)
            .setPositiveButton(builder.positiveText) { _, _ -> builder.listener?.onConfirm() }
            .setNegativeButton(builder.negativeText) { _, _ -> builder.listener?.onCancel() }
            .show()
    }
}
