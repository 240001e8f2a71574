/*
 * Keeps a two-button dialog's texts and callbacks in fields that are set before display, then
 * copies them into the R.layout.dialog_custom views when initView runs. Each button runs its own
 * callback, dismisses the dialog allowing state loss, and then runs the shared dismiss callback.
 * The dismiss override also runs that callback. Every method except getContentLayoutRes first
 * defers to an installed Robust patch through PatchProxy.
 */
package com.edu.classroom.base.ui.dialog

import android.view.View
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.dialog.controller.AnimatedDialogController
import com.edu.classroom.base.ui.dialog.controller.MaskedDialogController
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CustomDialog : CommonDialogFragment() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Unset texts stay empty strings, so initView shows blank labels instead of failing.
   */
  private var title = ""
  private var description = ""
  private var leftBtnText = ""
  private var rightBtnText = ""
  private var leftBtnCallback: (() -> Unit)? = null
  private var rightBtnCallback: (() -> Unit)? = null
  private var onDismissCallback: (() -> Unit)? = null

  private var titleTv: TextView? = null
  private var descriptionTv: TextView? = null
  private var leftBtn: TextView? = null
  private var rightBtn: TextView? = null

  override fun getContentLayoutRes(): Int {
    return R.layout.dialog_custom
  }

  override fun createDialogAnimController(): MaskedDialogController {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24676)
    if (result.isSupported) {
      return result.result as MaskedDialogController
    }
    return AnimatedDialogController(contentLayout, maskView)
  }

  /**
   * Reads the fields once, so a setter called after this point changes the field but not the
   * TextView already shown.
   */
  override fun initView(content: View) {
    if (PatchProxy.proxy(arrayOf<Any?>(content), this, changeQuickRedirect, false, 24677).isSupported) {
      return
    }
    titleTv = content.findViewById<TextView>(R.id.tv_title).apply {
      text = title
    }
    descriptionTv = content.findViewById<TextView>(R.id.tv_description).apply {
      text = description
    }
    leftBtn = content.findViewById<TextView>(R.id.tv_left).apply {
      text = leftBtnText
      setOnClickListener {
        leftBtnCallback?.invoke()
        // This is a separate call from the dismiss override below, so the dismiss callback is
        // invoked explicitly afterwards.
        dismissAllowingStateLoss()
        onDismissCallback?.invoke()
      }
    }
    rightBtn = content.findViewById<TextView>(R.id.tv_right).apply {
      text = rightBtnText
      setOnClickListener {
        rightBtnCallback?.invoke()
        dismissAllowingStateLoss()
        onDismissCallback?.invoke()
      }
    }
  }

  fun setTitle(text: String) {
    if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 24678).isSupported) {
      return
    }
    title = text
  }

  fun setDescription(text: String) {
    if (PatchProxy.proxy(arrayOf<Any?>(text), this, changeQuickRedirect, false, 24679).isSupported) {
      return
    }
    description = text
  }

  /**
   * Stores both the label and the callback; on click the callback runs before the dialog is
   * dismissed.
   */
  fun setLeftBtn(text: String, callback: () -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, callback), this, changeQuickRedirect, false, 24680).isSupported) {
      return
    }
    leftBtnText = text
    leftBtnCallback = callback
  }

  fun setRightBtn(text: String, callback: () -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, callback), this, changeQuickRedirect, false, 24681).isSupported) {
      return
    }
    rightBtnText = text
    rightBtnCallback = callback
  }

  fun setOnDismissCallback(callback: () -> Unit) {
    if (PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 24682).isSupported) {
      return
    }
    onDismissCallback = callback
  }

  /**
   * Callers that dismiss the dialog in code still get the dismiss callback, which runs after the
   * fragment's own dismissal.
   */
  override fun dismiss() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24683).isSupported) {
      return
    }
    super.dismiss()
    onDismissCallback?.invoke()
  }

}
