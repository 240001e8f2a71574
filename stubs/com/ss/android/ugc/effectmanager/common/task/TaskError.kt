// Stand-in for the effect SDK's TaskError (com.ss.android.ugc.effectmanager.common.task): why an effect request
// failed, as the older listeners receive it.
package com.ss.android.ugc.effectmanager.common.task

open class TaskError(var errorCode: Int, var errorMsg: String?, var exception: Exception?) {
    var reportMessage: String? = null

    constructor(exception: Exception?) : this(-1, exception?.message, exception)

    constructor(throwable: Throwable?, errorCode: Int) :
        this(errorCode, throwable?.message, throwable as? Exception ?: throwable?.let { Exception(it) })

    override fun toString(): String = "TaskError(errorCode=$errorCode, errorMsg=$errorMsg)"
}
