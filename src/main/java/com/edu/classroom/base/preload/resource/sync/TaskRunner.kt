package com.edu.classroom.base.preload.resource.sync

import com.edu.classroom.base.preload.resource.rxtask.TaskSingle

/**
 * Task的执行器
 */
interface TaskRunner {

    /**
     * 添加一个任务
     * @param task 要添加的任务
     */
    fun addTask(task: TaskSingle<*>)

    /**
     * 移除未执行的任务
     */
    fun removeTask(tag: Any): Boolean

    /**
     * 判断当前正在执行的任务tag是否匹配
     */
    fun isRunningTag(tag: Any): Boolean

    /**
     * 是否包含制定 Task
     */
    fun containsTag(tag: Any): Boolean

    /**
     * 清除所有正在执行或未执行的任务
     */
    fun clear()

    /**
     * 等待队列是否为空
     */
    fun isEmpty(): Boolean
}
