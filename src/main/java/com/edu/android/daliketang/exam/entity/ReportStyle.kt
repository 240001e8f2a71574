/*
 * Defines the Int values of the exam-end page style, such as reportStyle, and keeps them at
 * runtime.
 */
package com.edu.android.daliketang.exam.entity

//用于定义考试结束页面的类型，不同类型的考试结束页面会展示不同内容
@Retention(AnnotationRetention.RUNTIME)
annotation class ReportStyle {

    companion object {
        /**普通的考试结束页面 */
        const val DEFAULT = 0
        const val CLOCKIN = 1//为打卡类型
    }
}
