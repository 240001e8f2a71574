package com.edu.android.network.provider.adapters.rxjava2

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.retrofit2.CallAdapter
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.r
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Adapts service methods returning Single or Observable: each subscription runs a fresh call on the subscribing
 * thread and emits the body of a 2xx answer, or fails with HttpResponseException. A method marked @Retry runs again
 * up to count more times when the request itself fails (IOException).
 */
class RxJava2CallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: r): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != Single::class.java && rawType != Observable::class.java) {
            return null
        }
        if (returnType !is ParameterizedType) {
            throw IllegalStateException("${rawType.simpleName} return type must be parameterized")
        }
        val bodyType = getParameterUpperBound(0, returnType)
        val retries = annotations.filterIsInstance<Retry>().firstOrNull()?.value ?: 0
        return BodyCallAdapter(bodyType, rawType == Observable::class.java, retries)
    }

    private class BodyCallAdapter(
        private val bodyType: Type,
        private val observable: Boolean,
        private val retries: Int
    ) : CallAdapter<Any, Any> {

        override fun responseType(): Type = bodyType

        override fun adapt(call: b_2<Any>): Any {
            var single = Single.fromCallable {
                val response = call.d().a()
                if (!response.d()) {
                    throw HttpResponseException(response.b(), "HTTP ${response.b()} ${response.a().c()}")
                }
                response.e() ?: throw IOException("empty body: ${response.a().a()}")
            }
            if (retries > 0) {
                single = single.retry(retries.toLong()) { it is IOException && it !is HttpResponseException }
            }
            return if (observable) single.toObservable() else single
        }
    }

    companion object {
        @JvmStatic
        fun create(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory()
    }
}
