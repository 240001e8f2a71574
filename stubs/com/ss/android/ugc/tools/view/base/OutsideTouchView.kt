// Stand-in for the tools SDK's outside touch view (com.ss.android.ugc.tools.view.base), outside code that can't be
// had: what tells a panel that the area outside it was touched.
package com.ss.android.ugc.tools.view.base

import android.view.View

interface OutsideTouchView {
    fun observeOutsideTouch(observer: View.OnClickListener)
}
