package com.bytedance.jedi.arch

import java.util.Arrays
import kotlin.properties.Delegates

/**
 * Represents asynchronous data that failed to load.
 *
 * @param T Type of the underlying data.
 */
class Failure<T> protected constructor() : AsyncResult<T>(null) {
    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    val error: Throwable by Delegates.notNull()

    /**
     * Two failures are the same if they are the same type,have same message and the same occurrence.
     */
    override fun equals(other: Any?): Boolean =
        other is Failure<*> && error::class == other.error::class && error.message == other.error.message && error.stackTrace[0] == other.error.stackTrace[0]

    /**
     * Hashes the same three fields equals compares, so equal failures always hash alike; only the
     * top stack frame counts.
     */
    override fun hashCode(): Int = Arrays.hashCode(arrayOf<Any?>(error::class, error.message, error.stackTrace[0]))

    override fun toString(): String {
        return "Fail(error=$error)"
    }
}
