package com.edu.android.daliketang.videohomework.record

import com.bytedance.creativex.recorder.filter.api.j

/**
 * The state starts with index -1 and disabled. a(index) ignores its argument and returns the
 * stored value; a(index, mappedIndex) stores only mappedIndex.
 */
class FilterStateHolder : j {

    private var index = -1

    private var enabled = false

    override fun a(index: Int): Int {
        return this.index
    }

    override fun a(index: Int, mappedIndex: Int) {
        this.index = mappedIndex
    }

    override fun a(): Boolean {
        return this.enabled
    }

    override fun a(enable: Boolean) {
        this.enabled = enable
    }
}
