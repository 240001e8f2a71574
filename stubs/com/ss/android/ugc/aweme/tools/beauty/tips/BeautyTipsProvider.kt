// Stand-in for the recorder tools SDK's beauty tips (com.ss.android.ugc.aweme.tools.beauty.tips), outside code that
// can't be had: whether the beauty panel's tips are shown, the context they are read with, and the listener that hears
// which beauty effects were fetched and whether beauty shows, and the toast the beauty list tells the user with. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.tips

import android.content.Context
import android.widget.Toast
import com.ss.android.ugc.aweme.tools.beauty.dialog.ResourceHandler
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

    /** how the beauty list tells the user something: a toast with the text */
    fun getResourceHandler(): ResourceHandler = ResourceHandler { context, text -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }

    fun tipsCallback(): ((Context, String) -> Unit) = getResourceHandler()::handle

    interface Listener {
        fun setEffects(effects: List<Effect>, isClassEffects: Boolean)

        fun setBeautyVisible(visible: Boolean)
    }
}
