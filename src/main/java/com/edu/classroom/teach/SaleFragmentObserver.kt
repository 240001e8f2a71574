/*
 * Adds or removes the sale fragment in the live fragment's child fragment manager each time the
 * observed Pair changes: the Boolean chooses show or hide, and the String is passed to the dialog
 * shower. The shower builds the fragment and hands it back, and it is committed under the tag
 * "fragment_sale". Nothing happens unless the log bundle holds a non-blank "banke_id".
 */
package com.edu.classroom.teach

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.utils.LifecycleUtils

internal class SaleFragmentObserver(
    private val saleDialogProvider: UiConfig.DialogShower,
    private val studentLiveFragment: StudentLiveFragment
) : Observer<Pair<Boolean, String>> {

    override fun onChanged(isShown: Pair<Boolean, String>) {
        showSaleFragment(isShown)
    }

    fun showSaleFragment(isShown: Pair<Boolean, String>) {
        val bankeId = studentLiveFragment.appLogCommonBundle.getString("banke_id")
        if (bankeId == null || bankeId.isBlank())
            return
        LifecycleUtils.getChildFragmentManagerSafe(studentLiveFragment)?.let { fm ->
            val fragment = fm.findFragmentByTag("fragment_sale")
            if (isShown.first) {
                // Showing only when no fragment has that tag keeps repeated true events from
                // stacking copies.
                if (fragment == null) {
                    val roomId = studentLiveFragment.roomId
                    saleDialogProvider.showFragment(roomId, bankeId, isShown.second) { saleFragment: Fragment ->
                        fm.beginTransaction().let { ft ->
                            ft.replace(R.id.classSaleContainer, saleFragment, "fragment_sale")
                            // Committing immediately means the tag lookup on the next event
                            // already sees this change.
                            ft.commitNowAllowingStateLoss()
                        }
                    }
                }
            } else {
                if (fragment == null) return@let
                fm.beginTransaction().let { ft ->
                    ft.remove(fragment)
                    ft.commitNowAllowingStateLoss()
                }
            }
        }
    }
}
