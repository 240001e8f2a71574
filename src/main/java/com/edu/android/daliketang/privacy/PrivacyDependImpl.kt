/*
 * Implements DialogController by forwarding show, with its context, fragment manager and optional
 * job, to PrivacyPolicyDialog.show, and dismiss to PrivacyPolicyDialog.reset. Each method first
 * offers the call to PatchProxy.proxy and skips the forwarding when that reports isSupported.
 */
package com.edu.android.daliketang.privacy

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.edu.android.common.module.depend.DialogController
import com.edu.android.common.module.depend.IDependImpl
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@IDependImpl
class PrivacyDependImpl: DialogController  {
    override fun show(context: Context, fragmentManager: FragmentManager, job: Runnable?) {
        if (PatchProxy.proxy(
                arrayOf(
                    context,
                    fragmentManager,
                    job
                ), this, changeQuickRedirect, false, 15002
            ).isSupported
        ) {
            return
        }
        PrivacyPolicyDialog.show(context, fragmentManager, job)
    }

    override fun dismiss() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, 15003
            ).isSupported
        ) {
            return
        }
        PrivacyPolicyDialog.reset()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
