/*
 * Rebuilds each outgoing request with extra headers supplied by a subclass through getHeaders(),
 * but only while isLocal is true. The new list starts from request.c() and gains one entry per
 * usable map pair, then goes to chain.a.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.b.b
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.w

abstract class AbstractHeaderInterceptor(private var isLocal: Boolean = true) : a_2 {
    override fun intercept(chain: a_2.a_3): w<*>? {
        var request = chain.a()

        if (isLocal) {
            val headers = getHeaders()
            if (headers.isNotEmpty()) {
                val headerList = ArrayList<b>(request.c())
                for ((key, value) in headers) {
                    // Pairs with an empty key or value are dropped, so a map of only blank pairs
                    // still rebuilds the request but adds nothing.
                    if (key.isNotEmpty()) {
                        if (value.isNotEmpty()) {
                            headerList.add(b(key, value))
                        }
                    }

                }
                request = request.l()
                        .a(headerList)
                        .a()
            }
        }
        return chain.a(request)
    }

    abstract fun getHeaders(): HashMap<String, String>
}
