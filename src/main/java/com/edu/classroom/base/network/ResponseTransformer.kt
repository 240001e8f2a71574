/*
 * Hook through which InterceptorHub passes each qualifying response to a registered transformer.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.w

interface ResponseTransformer {
    fun transformResponse(response: w<*>): w<*>
}
