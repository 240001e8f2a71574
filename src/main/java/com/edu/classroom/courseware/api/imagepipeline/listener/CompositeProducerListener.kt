/*
 * Fans out producer finish and failure events to every registered listener, so the pipeline can
 * hold one ProducerListener while several observers receive each event. Each listener is stored
 * once, none is ever removed, and callbacks run synchronously in registration order on the calling
 * thread.
 */
package com.edu.classroom.courseware.api.imagepipeline.listener

import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CompositeProducerListener : ProducerListener {

    private val listeners: MutableList<ProducerListener> = ArrayList()

    /** 添加监听 */
    fun addListener(listener: ProducerListener) {
        // When the patch proxy reports the call as supported, the method returns at once and the
        // registration below is skipped.
        if (PatchProxy.proxy(
                arrayOf(listener),
                this,
                changeQuickRedirect,
                false,
                27683
            ).isSupported
        ) {
            return
        }
        // contains compares with equals, so registering the same listener twice keeps a single
        // entry and it is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onProducerFinished(
        request: ImageRequest2,
        producerName: String,
        extra: Map<String, String>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, producerName, extra),
                this,
                changeQuickRedirect,
                false,
                27685
            ).isSupported
        ) {
            return
        }
        // A listener that throws stops the rest of the list from receiving this event, because the
        // exception propagates out of forEach.
        listeners.forEach { it.onProducerFinished(request, producerName, extra) }
    }

    override fun onProducerFailed(
        request: ImageRequest2,
        producerName: String,
        error: Throwable?,
        extra: Map<String, String>?
    ) {
        if (PatchProxy.proxy(
                arrayOf(request, producerName, error, extra),
                this,
                changeQuickRedirect,
                false,
                27686
            ).isSupported
        ) {
            return
        }
        // error and extra are forwarded unchanged, so a null error or null map reaches every
        // listener as null.
        listeners.forEach { it.onProducerFailed(request, producerName, error, extra) }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
