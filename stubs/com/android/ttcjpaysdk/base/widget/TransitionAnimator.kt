// Stand-in for the cashier SDK's (CJPay) fragment transition helper: the slide and fade animations the
// fragment stack applies to a transaction.
package com.android.ttcjpaysdk.base.widget

import androidx.fragment.app.FragmentTransaction
import com.edu.android.daliketang.R

object TransitionAnimator {
    @JvmStatic
    fun slideIn(transaction: FragmentTransaction?) {
        transaction?.setCustomAnimations(R.anim.tt_cj_pay_activity_add_in_animation, 0)
    }

    @JvmStatic
    fun slideOut(transaction: FragmentTransaction?) {
        transaction?.setCustomAnimations(0, R.anim.tt_cj_pay_activity_remove_out_animation)
    }

    @JvmStatic
    fun fade(transaction: FragmentTransaction?) {
        transaction?.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
