/*
 * Contract for dispatching StimulateEntity values to a subscriber callback. The optional filter
 * defaults to null, and the contract also has calls to unsubscribe and to release.
 */
package com.edu.classroom.stimulate.control

import com.edu.classroom.stimulate.entity.StimulateEntity

interface StimulateEntitySubscriber {

    /**
     * 分发stimulate_entity
     */
    fun dispatchEntity(stimulateEntity: StimulateEntity)

    /**
     * 订阅stimulate_entity
     */
    fun subscribeStimulateEntity(
            onEntity: (StimulateEntity) -> Unit,
            filter: ((StimulateEntity) -> Boolean)? = null
    )

    /**
     * 取消订阅
     */
    fun unsubscribe()

    /**
     * 释放资源
     */
    fun release()
}
