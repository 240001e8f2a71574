// Stand-in for the tools SDK's styled tab item view (com.ss.android.ugc.tools.view.style.StyleTabItemView), outside code
// that can't be had: the view of a host's own tab beside the sticker categories (see FragmentTabs); no member is called.
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.widget.FrameLayout

class StyleTabItemView(context: Context) : FrameLayout(context)
