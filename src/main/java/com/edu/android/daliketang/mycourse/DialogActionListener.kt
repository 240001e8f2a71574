/*
 * Callbacks for a dialog's retry, close and filtered item clicks.
 */
package com.edu.android.daliketang.mycourse

import android.view.View

interface DialogActionListener {
    fun onRetry()
    fun onClose()
    fun onItemClick(item: View, filter: String)
}
