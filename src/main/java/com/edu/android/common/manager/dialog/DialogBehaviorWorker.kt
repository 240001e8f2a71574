/*
 * Static factory entry points turn a Dialog, DialogFragment, ActivityDialogWorker or Runnable into
 * a builder of the matching node type. Each overload first offers its call to PatchProxy, passing
 * its argument and its own index from 1009 to 1012. If the proxy reports the call as supported,
 * its result is cast and returned; otherwise a new builder is created and given the argument.
 */
package com.edu.android.common.manager.dialog

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.jvm.JvmStatic

class DialogBehaviorWorker {
    companion object {

        // Set by the Robust hotfix framework when a patch replaces these methods
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun with(dialog: Dialog): DialogNode.Builder {
            val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(dialog), this, changeQuickRedirect, false, 1009)
            // A supported patch result must already be a DialogNode.Builder, or the cast throws
            // ClassCastException.
            if (patchResult.isSupported) {
                return patchResult.result as DialogNode.Builder
            }
            // Each unpatched call constructs a new Builder before handing it the dialog.
            return DialogNode.Builder().with(dialog)
        }


        @JvmStatic
        fun with(dialogFragment: DialogFragment): DialogFragmentNode.Builder {
            val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(dialogFragment), this, changeQuickRedirect, false, 1010)
            if (patchResult.isSupported) {
                return patchResult.result as DialogFragmentNode.Builder
            }
            return DialogFragmentNode.Builder().with(dialogFragment)
        }


        @JvmStatic
        fun with(activityDialogWorker: ActivityDialogWorker): ActivityWorkNode.Builder {
            val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activityDialogWorker), this, changeQuickRedirect, false, 1011)
            if (patchResult.isSupported) {
                return patchResult.result as ActivityWorkNode.Builder
            }
            return ActivityWorkNode.Builder().with(activityDialogWorker)
        }


        @JvmStatic
        fun with(runnable: Runnable): BehaviorWorkNode.Builder {
            val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(runnable), this, changeQuickRedirect, false, 1012)
            if (patchResult.isSupported) {
                return patchResult.result as BehaviorWorkNode.Builder
            }
            return BehaviorWorkNode.Builder().with(runnable)
        }
    }
}
