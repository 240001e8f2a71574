/*
 * A shared Boolean observer whose onChanged ignores every value it receives.
 */
package com.edu.classroom.teach

import androidx.lifecycle.Observer

object InitLiveDataObserver:Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
    }
}
