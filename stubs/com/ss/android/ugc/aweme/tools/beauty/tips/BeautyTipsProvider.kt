// Stand-in for the recorder tools SDK's beauty tips (com.ss.android.ugc.aweme.tools.beauty.tips), outside code that
// can't be had: whether the beauty panel's tips are shown, the context they are read with, and the listener that hears
// which beauty effects were fetched and whether beauty shows. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.tips

import android.content.Context
import com.ss.android.ugc.effectmanager.effect.model.Effect

object BeautyTipsProvider {
    var enabled = false
        private set
    var context: Context? = null
        private set
    var listener: Listener? = null

    fun setEnabled(enabled: Boolean): BeautyTipsProvider = apply { this.enabled = enabled }

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    interface Listener {
        fun setEffects(effects: List<Effect>, isClassEffects: Boolean)

        fun setBeautyVisible(visible: Boolean)
    }
}
