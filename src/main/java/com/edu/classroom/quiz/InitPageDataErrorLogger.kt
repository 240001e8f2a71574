/*
 * Error callback that writes one fixed debug line under the BaseQuizManager tag and leaves out the
 * throwable's details.
 */
package com.edu.classroom.quiz

import com.bytedance.common.utility.Logger

/**
 * 针对失败的处理
 */
internal object InitPageDataErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.d("BaseQuizManager", "initPageDataObserver error")
    }
}
