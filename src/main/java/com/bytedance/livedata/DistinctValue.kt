/*
 * Forwards setValue and postValue to BaseValue only when the value differs, by equals, from the
 * current value.
 */
package com.bytedance.livedata

class DistinctValue<T>(initData: T) : BaseValue<T>(initData) {

    override fun setValue(value: T) {
        if (this@DistinctValue.value != value) {
            super.setValue(value)
        }
    }

    override fun postValue(value: T) {
        if (this@DistinctValue.value != value) {
            super.postValue(value)
        }
    }
}
