/*
 * Contract for creating an RTC SDK instance wrapped as a WrappedEngine and for releasing it.
 */
package com.edu.classroom.base.engine

import android.content.Context

interface RtcEngineProvider {

    // 创建RTC SDK实例
    fun createEngine(context: Context, appId: String, isProduct: Boolean, isOnLine: Boolean,
                     isMultiRoom: Boolean): WrappedEngine

    // 释放RTC SDK
    fun release()
}
