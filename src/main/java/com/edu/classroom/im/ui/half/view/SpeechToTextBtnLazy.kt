/*
 * Supplies the speech-to-text button by looking it up by id inside the panel's root view, so a
 * lazy holder can defer the lookup until the button is first needed.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SpeechToTextBtnLazy(private val panel: ToolsBarPanel) : Function0<View> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): View {
        val proxy =
            PatchProxy.proxy(
                arrayOf<Any?>(), this,
                changeQuickRedirect, false, 33337
            )
        // When the proxy reports it handled the call, its result is returned and the view lookup
        // is skipped.
        if (proxy.isSupported) {
            return proxy.result as View
        }
        return panel.thisPanelView.findViewById(R.id.speech_to_text_panel_btn)
    }
}
