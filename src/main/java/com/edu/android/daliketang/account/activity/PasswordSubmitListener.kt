/*
 * Handles the submit click: after the click-interval check it validates the fragment's password.
 * On failure it shows the error text and stays on the screen; on success it passes the password as
 * argPassword to the captcha destination through the Navigation controller found from the clicked
 * view.
 */
package com.edu.android.daliketang.account.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import com.edu.android.daliketang.account.R
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PasswordSubmitListener(var rootView: View, var fragment: ModifyPasswordFragment?): View.OnClickListener {

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 2901).isSupported) {
            return
        }
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }
        // Requires a non-null fragment, since both !! uses throw otherwise.
        if (!fragment!!.isPasswordValid()) {
            rootView.findViewById<TextView>(R.id.pswdErrorView).visibility = View.VISIBLE
            return
        }
        val bundle = Bundle().also {
                it.putString("argPassword", fragment!!.password)
        }
        // The lookup searches upward from the clicked view to find its NavController.
        val navController = Navigation.findNavController(view)
        navController.navigate(R.id.action_to_enter_captcha, bundle)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
        private val changeQuickRedirect get() = quickRedirect
    }
}
