/*
 * Buffering states a player reports; VideoEnginePlayer maps engine load codes 0–3 onto them.
 */
package com.edu.android.daliketang.videoplayer.entity

import com.meituan.robust.ChangeQuickRedirect

enum class LoadState {
    UNKNOWN,
    PLAYABLE,
    STALLED,
    ERROR;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
