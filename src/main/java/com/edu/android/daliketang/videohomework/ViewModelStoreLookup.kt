/*
 * Supplies the activity's ViewModelStore, read again on every invoke call.
 */
package com.edu.android.daliketang.videohomework

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreLookup(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
