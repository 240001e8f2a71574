/*
 * A resource that signals readiness through a Completable and can be released.
 */
package com.edu.classroom.base.preload.resource.lifecycle

import io.reactivex.Completable

interface ResourceLifecycle {
    val readyCompletable: Completable

    fun release()
}
