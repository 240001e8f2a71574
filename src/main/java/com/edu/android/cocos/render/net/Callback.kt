/*
 * Reports an outcome: failure with a nullable exception, or success with a result.
 */
package com.edu.android.cocos.render.net

interface Callback<T> {
    fun onFailure(e: Exception?)

    fun onSuccess(result: T)
}
