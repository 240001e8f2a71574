/*
 * Keeps the sale fragment in the child fragment manager in step with a sale status pair. When the
 * first value is true and no fragment is tagged fragment_sale, it asks the dialog shower to build
 * one and places it in the sale container. When the first value is false, it removes any existing
 * one. Nothing happens without a non-blank banke_id in the log bundle, or while the child fragment
 * manager is unavailable.
 */
package com.edu.classroom.teach.half.group

import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.LifecycleUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class SaleStateObserver(
    private val dialogShower: UiConfig.DialogShower,
    private val liveFragment: StudentHalfMiniGroupLiveFragment
) : Observer<Pair<Boolean, String?>> {
    override fun onChanged(t: Pair<Boolean, String?>) {
        if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 43749).isSupported) {
            return
        }
        val id = liveFragment.appLogCommonBundle.getString("banke_id")
        if (id == null || id.isBlank()) {
            return
        }
        LifecycleUtils.getChildFragmentManagerSafe(liveFragment)?.also { fm ->
            val saleFragment = fm.findFragmentByTag("fragment_sale")
            if (t.first) {
                if (saleFragment == null) {
                    // A null second value is passed on as an empty string.
                    dialogShower.showFragment(liveFragment.roomId, id, t.second ?: "") {
                        if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 43750).isSupported) {
                            return@showFragment
                        }
                        val first = liveFragment.saleViewModel.statusData.value?.first
                        // The fragment arrives later, so the status is read again. A null status
                        // still adds the fragment; only an explicit false skips it.
                        if (first != false) {
                            fm.beginTransaction().apply {
                                replace(R.id.classSaleContainer, it, "fragment_sale")
                            }.commitNowAllowingStateLoss()
                        }
                    }
                }
            } else if (saleFragment != null) {
                fm.beginTransaction().apply {
                    remove(saleFragment)
                }.commitNowAllowingStateLoss()
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
