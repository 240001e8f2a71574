/*
 * Supplies the activity's default ViewModelProvider.Factory, read on each invoke rather than at
 * construction.
 */
package com.edu.android.daliketang.videohomework

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLookup(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
