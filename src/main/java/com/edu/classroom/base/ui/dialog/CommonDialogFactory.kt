/*
 * Turns a DialogFactory.Builder into a CommonDialog. String resource ids held by the builder are
 * resolved through the builder's context and set as the title and button labels. A
 * DialogButtonAdapter forwards the dialog's left and right clicks to the builder's listeners. Each
 * method first lets an installed Robust patch, reached through PatchProxy, supply the outcome.
 */
package com.edu.classroom.base.ui.dialog

import androidx.fragment.app.DialogFragment
import com.edu.classroom.base.ui.widget.CommonDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CommonDialogFactory : DialogFactory {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  override fun createDialog(builder: DialogFactory.Builder): DialogFragment {
    val result = PatchProxy.proxy(arrayOf<Any?>(builder), this, changeQuickRedirect, false, 24689)
    if (result.isSupported) {
      return result.result as DialogFragment
    }
    val dialog = CommonDialog()
    // Only ids that were set on the builder are resolved and applied; a null id skips that setter.
    with(builder.context) {
      builder.titleRes?.let { dialog.setTitle(resources.getString(it)) }
      builder.leftTextRes?.let { dialog.setLeftBtnText(resources.getString(it)) }
      builder.rightTextRes?.let { dialog.setRightBtnText(resources.getString(it)) }
      dialog.setOnClickAdapter(DialogButtonAdapter(dialog, builder))
    }
    return dialog
  }

  class DialogButtonAdapter(private val dialog: CommonDialog,
      private val builder: DialogFactory.Builder) : CommonDialog.OnClickAdapter() {

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onLeftClick() {
      if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24690).isSupported) {
        return
      }
      // The listener is read from the builder at click time and receives this dialog as its
      // DialogFragment argument.
      builder.leftListener?.onClick(dialog)
    }

    override fun onRightClick() {
      if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24691).isSupported) {
        return
      }
      builder.rightListener?.onClick(dialog)
    }

  }

}
