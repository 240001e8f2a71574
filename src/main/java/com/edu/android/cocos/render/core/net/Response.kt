/*
 * Carries a request's outcome as either a response string or a CocosException, created only
 * through success() or error().
 */
package com.edu.android.cocos.render.core.net

import kotlin.jvm.JvmStatic

class Response private constructor(
    val responseString: String?,
    val exception: CocosException?
) {
    companion object {
        @JvmStatic
        fun success(content: String?) = Response(responseString = content, exception = null)

        @JvmStatic
        fun error(e: CocosException) = Response(responseString = null, exception = e)
    }

    //返回内容不为空且没有异常时才算成功
    fun isSuccess() : Boolean{
        // success("") and success(null) still count as failures here.
        return responseString.isNullOrEmpty() == false && exception == null
    }
}
