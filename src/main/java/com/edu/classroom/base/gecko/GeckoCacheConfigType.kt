/*
 * Lists three Gecko cache configuration choices, one of them NoCache.
 */
package com.edu.classroom.base.gecko

import com.meituan.robust.ChangeQuickRedirect

enum class GeckoCacheConfigType {
    Lego1, Lego2, NoCache;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
