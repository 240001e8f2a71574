/*
 * Runtime-retained annotation whose companion holds four Int status codes, 0 through 3, for a
 * keci's state today.
 */
package com.edu.android.daliketang.mycourse.repository.model

@Retention(AnnotationRetention.RUNTIME)
annotation class KeciTodayStatus {
    companion object {
        // 0 无课
        const val KeciTodayStatusUnknown: Int = 0

        // 1 未开始
        const val KeciTodayStatusNotBegin: Int = 1

        // 2 课程中
        const val KeciTodayStatusInProgress: Int = 2

        // 3 课程结束
        const val KeciTodayStatusFinished: Int = 3
    }
}
