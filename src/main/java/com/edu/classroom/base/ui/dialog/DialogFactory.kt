/*
 * Defines how dialogs are built from a description. A Builder gathers string resource ids and
 * button listeners against a Context, and a DialogFactory implementation reads them to produce a
 * DialogFragment. Builder setters return the same Builder so calls can be chained, and its
 * properties can only be written through those setters. Each setter first lets an installed Robust
 * patch, reached through PatchProxy, supply the result.
 */
package com.edu.classroom.base.ui.dialog

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

interface DialogFactory {

  fun createDialog(builder: Builder): DialogFragment

  class Builder(val context: Context) {

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null means not set; CommonDialogFactory skips a null id rather than resolving it.
     */
    @StringRes var titleRes: Int? = null
      private set
    @StringRes var leftTextRes: Int? = null
      private set
    @StringRes var rightTextRes: Int? = null
      private set
    var leftListener: ButtonListener? = null
      private set
    var rightListener: ButtonListener? = null
      private set

    fun setTitleRes(@StringRes res: Int): Builder {
      val result = PatchProxy.proxy(arrayOf<Any?>(res), this, changeQuickRedirect, false, 24692)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.titleRes = res
      return this
    }

    fun setRightTextRes(@StringRes res: Int): Builder {
      val result = PatchProxy.proxy(arrayOf<Any?>(res), this, changeQuickRedirect, false, 24694)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.rightTextRes = res
      return this
    }

    fun setLeftListener(listener: ButtonListener): Builder {
      val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 24695)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.leftListener = listener
      return this
    }

    fun setRightListener(listener: ButtonListener): Builder {
      val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 24696)
      if (result.isSupported) {
        return result.result as Builder
      }
      this.rightListener = listener
      return this
    }

  }

  /**
   * Receives the dialog whose button was clicked, so a handler can act on that same
   * DialogFragment.
   */
  interface ButtonListener {
    fun onClick(dialog: DialogFragment)
  }
}
