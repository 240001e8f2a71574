/*
 * Dialog contract: shown with a context, a FragmentManager and an optional Runnable callback, and
 * dismissed later.
 */
package com.edu.android.common.module.depend

import android.content.Context

import androidx.fragment.app.FragmentManager

interface DialogController {
    fun show(context: Context, fragmentManager: FragmentManager, callback: Runnable?)

    fun dismiss()
}
