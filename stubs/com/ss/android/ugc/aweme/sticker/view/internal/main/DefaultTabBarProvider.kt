// Stand-in for the recorder tools SDK's default tab bar provider (com.ss.android.ugc.aweme.sticker.view.internal.main),
// outside code that can't be had: the tools' styled tab layout.
package com.ss.android.ugc.aweme.sticker.view.internal.main

import android.content.Context
import com.ss.android.ugc.aweme.sticker.view.api.TabBarProvider
import com.ss.android.ugc.tools.view.style.StyleTabLayout

class DefaultTabBarProvider : TabBarProvider {
    override fun createTabBar(context: Context) = StyleTabLayout(context)
}
