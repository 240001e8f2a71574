/*
 * Adds or removes a sale fragment in the half-live fragment's child fragment manager as sale-state
 * updates arrive. Each Pair holds a show flag and a string passed on to the dialog shower. True
 * shows the fragment under the tag "fragment_sale" when none exists. False removes an existing
 * one. The show callback rechecks saleViewModel's status before committing.
 */
package com.edu.classroom.teach

import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.LifecycleUtils

internal class StudentHalfLiveSaleStateObserver(
    private val dialogShower: UiConfig.DialogShower,
    private val fragment: StudentHalfLiveFragment
) :
    Observer<Pair<Boolean, String>> {
    override fun onChanged(t: Pair<Boolean, String>) {
        handleSaleState(t)
    }

    fun handleSaleState(t: Pair<Boolean, String>) {
        // Without a banke_id in the log bundle, no update adds or removes anything.
        val id = fragment.appLogCommonBundle.getString("banke_id")
        if (id.isNullOrBlank()) {
            return
        }
        val fm = LifecycleUtils.getChildFragmentManagerSafe(fragment) ?: return
        // Because of the tag lookup, a true update that arrives while the sale fragment exists
        // does nothing.
        val dialogFragment = fm.findFragmentByTag("fragment_sale")
        if (t.first) {
            if (dialogFragment == null) {
                dialogShower.showFragment(fragment.roomId, id, t.second) { saleFragment ->
                    // The sale state may have changed while the fragment was being created
                    val showParams = fragment.saleViewModel.statusData.value
                    // A null status counts as showing.
                    if (showParams == null || showParams.first) {
                        fm.beginTransaction()
                            .replace(
                                R.id.classSaleContainer,
                                saleFragment,
                                "fragment_sale"
                            )
                            .commitNowAllowingStateLoss()
                    }
                }
            }
        } else {
            if (dialogFragment != null) {
                fm.beginTransaction()
                    .remove(dialogFragment)
                    .commitNowAllowingStateLoss()
            }
        }
    }
}
