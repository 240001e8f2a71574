package com.edu.android.daliketang.videohomework.record

import com.bytedance.creativex.recorder.filter.api.FilterLogicStore

/**
 * The state starts with index -1 and disabled. mapIndex(index) ignores its argument and returns
 * the stored value; setMapping(index, mappedIndex) stores only mappedIndex.
 */
class FilterStateHolder : FilterLogicStore {

    private var index = -1

    private var enabled = false

    override fun mapIndex(index: Int): Int {
        return this.index
    }

    override fun setMapping(index: Int, mappedIndex: Int) {
        this.index = mappedIndex
    }

    override fun isEnabled(): Boolean {
        return this.enabled
    }

    override fun setEnabled(enable: Boolean) {
        this.enabled = enable
    }
}
