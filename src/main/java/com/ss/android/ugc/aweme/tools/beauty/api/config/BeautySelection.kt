/*
 * Holds a mutable selected beauty item; its filter callback is always null.
 */
package com.ss.android.ugc.aweme.tools.beauty.api.config

import com.ss.android.ugc.aweme.tools.beauty.manager.BeautySource

class BeautySelection {
    var beautyItem: BeautyLocalSource? = null

    val callback: BeautySource.BeautyFilterPredicate? = null
}
