/*
 * Click listener whose onClick ignores every click; its companion object is empty.
 */
package com.ss.android.ugc.aweme.sticker.panel.extrainfo

import android.view.View

internal class EmptyClickListener : View.OnClickListener {
    companion object {}

    override fun onClick(v: View) {
        // do nothing
    }
}
