/*
 * Reads a String extra from the activity's intent on invoke; a missing or non-String extra falls
 * back to defaultValue, and a null default throws.
 */
package com.edu.android.daliketang.photosearch

import android.app.Activity
import kotlin.jvm.functions.Function0

/**
 * 获取空检查后相应的存储数据
 * @param defaultValue 默认值
 */
class ExtraNotNullLookup1(
    private val activity: Activity, private val key: String,
    private val defaultValue: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        return (activity.intent?.extras?.get(key) as? String) ?: defaultValue
            ?: throw IllegalArgumentException("$key is null")
    }
}
