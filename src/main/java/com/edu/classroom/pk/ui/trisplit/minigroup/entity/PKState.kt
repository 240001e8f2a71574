/*
 * Lists the PK states PKStart, PKRestore and PKStop; the companion holds only changeQuickRedirect.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.entity

import com.meituan.robust.ChangeQuickRedirect

enum class PKState {
    PKStart,
    PKRestore,
    PKStop
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
