// Stand-in for the recorder tools SDK's tab bar provider (com.ss.android.ugc.aweme.sticker.view.api.TabBarProvider),
// outside code that can't be had: makes the tab bar over which the sticker panel lists its categories.
package com.ss.android.ugc.aweme.sticker.view.api

import android.content.Context
import com.ss.android.ugc.tools.view.style.StyleTabLayout

interface TabBarProvider {
    fun createTabBar(context: Context): StyleTabLayout
}
