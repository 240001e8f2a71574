/*
 * Makes setValue public and runs ThreadChecker.check() before every postValue.
 */
package com.bytedance.livedata

open class BaseValue<T>(initData: T) : ObservableValue<T>(initData) {

    public override fun setValue(value: T) {
        super.setValue(value)
    }

    override fun postValue(value: T) {
        ThreadChecker.check()
        super.postValue(value)
    }
}
