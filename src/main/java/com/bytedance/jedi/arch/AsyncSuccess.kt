/*
 * Represents a finished asynchronous result; equality, hashing and the text form depend only on
 * value, so instances with equal values compare equal.
 */
package com.bytedance.jedi.arch

class AsyncSuccess<out T : Any> protected constructor() : AsyncResult<T>(null) {
    override val value: T? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AsyncSuccess<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(value=$value)"
    }
}
