// Stand-in for the recorder tools SDK's display helpers (com.ss.android.ugc.aweme.shortvideo.ShortVideoDisplayUtils),
// outside code that can't be had: how far the record screen's content is moved down on the given screen (the height of
// its status bar, which the record screen draws under).
package com.ss.android.ugc.aweme.shortvideo

import android.content.Context

object ShortVideoDisplayUtils {
    @JvmStatic
    fun getVerticalOffset(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
