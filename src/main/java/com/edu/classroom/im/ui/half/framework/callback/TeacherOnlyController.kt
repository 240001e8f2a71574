package com.edu.classroom.im.ui.half.framework.callback

import com.edu.classroom.im.api.Operator

/**
 * 老师管理
 */
interface TeacherOnlyController {
    /**
     * 设置仅看教师/全体可见控制
     */
    fun setTeacherOnly(teacherOnly: Boolean, startupOperator: Class<out Operator>? = Operator.Reload::class.java)
}
