// Stand-in for the beauty SDK's intensity extra of a beauty (com.ss.android.ugc.aweme.beauty
// .ComposerBeautyExtraBeautify), outside code that can't be had: the composer tags a beauty sets, each with its range
// (one-way min..max, or two-way around 0) and value. Called members only.
package com.ss.android.ugc.aweme.beauty

class ComposerBeautyExtraBeautify {
    var items: MutableList<ItemsBean>? = null

    class ItemsBean {
        var isDoubleDirection: Boolean = false
        val doubleDirection: Boolean
            get() = isDoubleDirection
        var min: Int = 0
        var max: Int = 100
        var value: Int = 0
        var tag: String? = null
        var name: String? = null
    }
}
