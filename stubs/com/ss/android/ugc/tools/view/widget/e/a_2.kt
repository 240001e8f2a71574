// Stand-in for the tools SDK's bordered item style (com.ss.android.ugc.tools.view.widget.e, obfuscated `a`), outside
// code that can't be had: the item config of a list whose selected item gets a border, under the names its callers
// use: m the border's colour, j its width in pixels.
package com.ss.android.ugc.tools.view.widget.e

import com.ss.android.ugc.tools.view.widget.FilterItemView

class a_2 : FilterItemView.Config() {
    var borderColorRes = 0
    var borderWidth = 0

    fun m(colorRes: Int) {
        borderColorRes = colorRes
    }

    fun j(width: Int) {
        borderWidth = width
    }
}
