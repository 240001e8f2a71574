/*
 * Keeps the latest stream error in a shared Ref holder, so a later error replaces an earlier one.
 */
package com.edu.android.daliketang.exam.viewmodel

import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * 流错误记录器（Consumer 版本，便于独立理解与复用）
 *
 * 把收到的错误记录到 errorHolder 中。
 */
class ErrorRecorder internal constructor(
    private val errorHolder: Ref.ObjectRef<Throwable?>,
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        errorHolder.element = t
    }
}
