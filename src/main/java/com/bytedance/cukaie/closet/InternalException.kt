/*
 * Unchecked exception for internal closet failures, offering the same four constructor shapes as
 * RuntimeException.
 */
package com.bytedance.cukaie.closet

/**
 * Exception in the closet cabinet
 */
class InternalException : RuntimeException {

    constructor() : super()

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    constructor(cause: Throwable?) : super(cause)
}
