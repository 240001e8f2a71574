/*
 * A singleton whose a() returns com.bytedance.ttnet.f.c(), registered in RetrofitServiceLocator's
 * builder.
 */
package com.edu.classroom.base.network

import com.bytedance.retrofit2.b.a_2

object ConnectionFactory : a_2.a_3 {
    override fun a(): a_2 {
        return com.bytedance.ttnet.f.c()
    }
}
