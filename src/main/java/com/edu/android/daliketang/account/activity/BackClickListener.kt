/*
 * Back-button click handler that drops a click when ClickIntervalChecker says the interval has not
 * yet elapsed, and otherwise navigates up from the clicked view's NavController.
 */
package com.edu.android.daliketang.account.activity

import android.view.View

import androidx.navigation.Navigation

import com.edu.android.utils.ClickIntervalChecker

object BackClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if(!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }

        Navigation.findNavController(v).navigateUp()
    }
}
