/*
 * Gives callers the Android View of an implementation.
 */
package com.edu.android.h5interactive.api

import android.view.View

interface ViewProvider {
    fun getView(): View
}
