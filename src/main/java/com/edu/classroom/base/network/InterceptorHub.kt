/*
 * Holds an ordered list of ResponseTransformer objects and, as an a_2, gets a response from the
 * chain and hands it to each transformer when d() is true and e() is non-null.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.w

class InterceptorHub : a_2 {

    private val interceptors = mutableListOf<ResponseTransformer>()

    fun addInterceptor(interceptor: ResponseTransformer) {
        interceptors += interceptor
    }

    fun removeInterceptor(interceptor: ResponseTransformer) {
        interceptors -= interceptor
    }

    override fun intercept(chain: a_2.a_3?): w<*> {
        val response = chain!!.a(chain.a())
        if (response.d() && response.e() != null) {
            interceptors.forEach {
                // A transformer that throws is only logged, so later transformers still run and
                // the same response is returned.
                try {
                    it.transformResponse(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return response
    }
}
