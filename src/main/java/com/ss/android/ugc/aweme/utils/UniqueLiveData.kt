/*
 * LiveData that skips setValue when the new value equals the last one by equals. The first set
 * always goes through, even when the value is null.
 */
package com.ss.android.ugc.aweme.utils

import androidx.lifecycle.MutableLiveData

/**
 * 在< [MutableLiveData.setValue] >基础上去除相同数据的重复更新
 */
class UniqueLiveData<T>() : MutableLiveData<T>() {

    private var lastValue: T? = null
    private var isFirst = true

    override fun setValue(value: T) {
        if (isFirst) {
            setValueInternal(value)
            isFirst = false
        } else if (lastValue != value) {
            setValueInternal(value)
        }
    }

    private fun setValueInternal(value: T) {
        lastValue = value
        super.setValue(value)
    }
}
