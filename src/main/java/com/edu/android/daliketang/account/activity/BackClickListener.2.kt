package com.edu.android.daliketang.account.activity

import android.view.View
import androidx.navigation.Navigation
import com.edu.android.utils.ClickIntervalChecker

object BackClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps inside the click interval are ignored, so a double tap navigates up once.
        if (!ClickIntervalChecker.isIntervalElapsed()) {
            return
        }
        Navigation.findNavController(v).navigateUp()
    }
}
