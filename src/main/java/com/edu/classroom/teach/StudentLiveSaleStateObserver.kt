/*
 * Shows or removes the sale fragment in a StudentLiveFragment for each observed pair. The first
 * element says whether the sale is visible, and the second goes to the dialog shower. Showing is
 * asynchronous: dialogShower builds the fragment and calls back, and only then is it put into
 * classSaleContainer under the "fragment_sale" tag. Later values look for that tag to skip or
 * remove it.
 */
package com.edu.classroom.teach

import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.LifecycleUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class StudentLiveSaleStateObserver(private val dialogShower: UiConfig.DialogShower,
    private val liveFragment: StudentLiveFragment) : Observer<Pair<Boolean, String>> {

    override fun onChanged(o: Pair<Boolean, String>) {
        handleSaleState(o)
    }

    fun handleSaleState(it: Pair<Boolean, String>) {
        if (PatchProxy.proxy(arrayOf<Any>(it), this, changeQuickRedirect, false, 41248).isSupported) {
            return
        }
        // Without a non-blank banke_id in the fragment's log bundle, the value is ignored
        // entirely, so neither show nor hide happens.
        val bankeId = liveFragment.appLogCommonBundle.getString("banke_id")
        if (bankeId.isNullOrBlank()) {
            return
        }
        LifecycleUtils.getChildFragmentManagerSafe(liveFragment)?.let { fm ->
            val fragment = fm.findFragmentByTag("fragment_sale")
            if (it.first) {
                // A show request while a "fragment_sale" fragment already exists does nothing, so
                // repeated true values never add a second fragment.
                if (fragment == null) {
                    dialogShower.showFragment(liveFragment.roomId, bankeId, it.second) { saleFragment ->
                        if (PatchProxy.proxy(arrayOf<Any>(saleFragment), this, changeQuickRedirect, false, 41249).isSupported) {
                            return@showFragment
                        }
                        // Only attach the fragment if the sale is still shown (or not known yet)
                        val sale = liveFragment.saleViewModel.statusData.value
                        if (sale == null || sale.first) {
                            fm.beginTransaction().let { transaction ->
                                transaction.replace(R.id.classSaleContainer, saleFragment, "fragment_sale")
                                transaction.commitNowAllowingStateLoss()
                            }
                        }
                    }
                }
            } else {
                // commitNowAllowingStateLoss removes the fragment at once, even after the host's
                // state is saved, so a later show finds no tag and builds a new one.
                if (fragment != null) {
                    fm.beginTransaction().let { transaction ->
                        transaction.remove(fragment)
                        transaction.commitNowAllowingStateLoss()
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
