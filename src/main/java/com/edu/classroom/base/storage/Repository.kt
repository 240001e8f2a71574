package com.edu.classroom.base.storage

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Default passThrough is the request itself, so equals and hashCode decide identity.
 */
interface Repository<REQUEST_DATA : Any, RESULT> {

    fun put(data: REQUEST_DATA, value: RESULT): Completable

    fun get(data: REQUEST_DATA): Single<RESULT>

    /**
     * Identity of a request; loads of equal identities are serialized.
     */
    fun passThrough(data: REQUEST_DATA): Any = data
}
