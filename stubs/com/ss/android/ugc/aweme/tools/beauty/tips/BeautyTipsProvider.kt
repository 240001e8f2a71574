// Stand-in for the recorder tools SDK's beauty tips (com.ss.android.ugc.aweme.tools.beauty.tips), outside code that
// can't be had: whether the beauty panel's tips are shown, and the context they are read with. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.tips

import android.content.Context

object BeautyTipsProvider {
    var enabled = false
        private set
    private var context: Context? = null

    fun setEnabled(enabled: Boolean): BeautyTipsProvider = apply { this.enabled = enabled }

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
