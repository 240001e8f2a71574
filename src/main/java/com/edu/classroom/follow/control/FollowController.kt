/*
 * Controls follow-reading: callers register handlers, apply a FollowConfig, start, resume, cancel
 * or release it, and watch its status as an Observable.
 */
package com.edu.classroom.follow.control

import edu.drariza.common.FsmField

import io.reactivex.Observable

interface FollowController {
    fun addHandler(handler: FollowHandler)
    fun applyConfig(config: FollowConfig)
    fun cancel()
    fun observeStatus(): Observable<FsmField.FieldStatus>
    fun removeHandler(handler: FollowHandler)

    /**
     * 开始跟读
     */
    fun start()
    /**
     * 暂停之后恢复跟读
     */
    fun resume()

    /**
     * 结束整个跟读系统
     */
    fun release()
}
