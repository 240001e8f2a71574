/*
 * Enumerates three panel states, SHOWN, HIDED and DISABLE, plus a static patch redirect field.
 */
package edu.jalbelia.classroom.im.ui.half.framework.panel

import com.meituan.robust.ChangeQuickRedirect

enum class PanelState {
    SHOWN,
    HIDED,
    DISABLE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
