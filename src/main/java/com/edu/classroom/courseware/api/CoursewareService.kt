/*
 * Declares the courseware service that classroom code works through: a page stream, a keynote page
 * LiveData, interactive status set, query, read and update calls, interactive event submission,
 * listener registration, and reset and destroy, all on top of the ResourceLifecycle it extends.
 */
package com.edu.classroom.courseware.api

import androidx.lifecycle.LiveData
import com.edu.classroom.base.preload.resource.lifecycle.ResourceLifecycle
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import edu.drariza.page.InteractiveEvent
import edu.drariza.page.InteractiveStatusInfo
import edu.drariza.page.Page
import edu.drariza.page.SubmitInteractiveEventResponse
import edu.drariza.page.UpdateInteractiveStatusResponse
import io.reactivex.Observable
import io.reactivex.Single

interface CoursewareService : ResourceLifecycle {

    val pageStream: Observable<Page>

    fun setInteractiveStatus(key: String, value: InteractiveStatusInfo?, sync: Boolean)

    /**
     * The outcome comes back through the callback rather than a return value, and both callback
     * arguments are nullable, so a caller must check each one.
     */
    fun queryInteractiveStatus(
        key: String,
        value: String,
        status: Long,
        callback: (InteractiveStatusInfo?, Throwable?) -> Unit
    )

    fun getInteractiveStatusInfo(value: String): InteractiveStatusInfo?

    fun registerListener(listener: InteractiveEventListener)

    fun unregisterListener(listener: InteractiveEventListener)

    /**
     * The nullable Single return means callers must handle null before subscribing;
     * updateInteractiveStatus below has the same contract.
     */
    fun submitInteractiveEvent(value: String, info: InteractiveEvent): Single<SubmitInteractiveEventResponse>?

    fun updateInteractiveStatus(
        key: String,
        value: InteractiveStatusInfo
    ): Single<UpdateInteractiveStatusResponse>?

    val keynotePage: LiveData<KeynotePage>
    fun reset()
    fun destroy()

}
