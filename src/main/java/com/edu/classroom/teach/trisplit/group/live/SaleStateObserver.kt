/*
 * Watches a (show, value) pair and adds or removes the sale fragment tagged fragment_sale in the
 * live fragment's child manager.
 */
package com.edu.classroom.teach.trisplit.group.live

import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.LifecycleUtils

internal class SaleStateObserver<T : Pair<Boolean, String>>(
    private val dialogCallback: UiConfig.DialogShower,
    private val liveFragment: StudentTrisplitMiniGroupLiveFragment
) : Observer<T> {
    override fun onChanged(saleState: T) = handleSaleState(saleState)

    private fun handleSaleState(saleState: Pair<Boolean, String>) {
        val bankeId = liveFragment.appLogCommonBundle.getString("banke_id")
        // With no banke_id in the log bundle, nothing is shown or removed.
        if (bankeId.isNullOrBlank()) return
        val manager = LifecycleUtils.getChildFragmentManagerSafe(liveFragment) ?: return
        // The tag lets a later state find the fragment added earlier, so a repeated show is
        // skipped.
        val fragment = manager.findFragmentByTag("fragment_sale")
        if (saleState.first) {
            if (null == fragment) {
                dialogCallback.showFragment(liveFragment.roomId, bankeId, saleState.second) {
                    // The callback may run after the state has changed, so the status is checked
                    // again. A null value still counts as show, and only false skips the commit.
                    if (liveFragment.saleViewModel.statusData.value?.first != false) {
                        manager.beginTransaction().replace(R.id.classSaleContainer, it, "fragment_sale").commitNowAllowingStateLoss()
                    }
                }
            }
        } else if (fragment != null) {
            // Committing now means the next state change already sees the fragment as removed.
            val tmpFragment = manager.beginTransaction().remove(fragment)
            tmpFragment.commitNowAllowingStateLoss()
        }
    }
}
