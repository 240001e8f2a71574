package com.bytedance.em.lib.extensions.utils

import com.google.gson.GsonBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.reflect.Type

/**
 * GSON工具类，协程扩展化。
 */
object GsonUtils {
    private val gson = GsonBuilder().create()

    /**
     * 同步方法，样板方法实现
     *
     * @param json json
     * @param tClass bean
     * @param <T> 泛型
     * @return 泛型
     */
    @JvmStatic
    fun <T : Any?> fromJson(json: String, tClass: Class<T>): T? {
        return try {
            gson.fromJson(json, tClass)
        } catch (e: Exception) {
            e.printStackTrace()
            // Malformed JSON or a type mismatch yields null instead of throwing.
            return null
        }
    }

    /**
     * 需要解析执行的逻辑（异步 / 后台线程）
     * 简洁版使用CallBack异步执行解析任务，
     * 内部开启协程，这个CallBack所在的线程由协程中的上下文决定，我们设置是主线程，
     * 所以这里面可以直接访问UI。
     *
     * @param tClass T类
     * @param callback 回调
     * @param <T> 泛型
     */
    fun <T> fromJsonAsync(json: String?, tClass: Class<T>, callback: (T?) -> Unit) {
        // Parsing runs on Dispatchers.Default; only the callback is posted to the main thread, so
        // it may touch UI.
        GlobalScope.launch {
            try {
                val result: T = gson.fromJson(json, tClass)
                GlobalScope.launch(Dispatchers.Main) {
                    callback(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Callers cannot tell a parse failure from null or empty input, which Gson also
                // maps to null.
                GlobalScope.launch(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    /**
     * 泛型json解码
     *
     * @param json json
     * @param type type
     * @param callback 回调
     * @param <T> 泛型
     */

    fun <T> fromJsonAsync(json: String?, type: Type, callback: (T?) -> Unit) {
        // Same as the Class overload; Type keeps generic arguments such as List<T>.
        GlobalScope.launch {
            try {
                val result: T = gson.fromJson(json, type)
                GlobalScope.launch(Dispatchers.Main) {
                    callback(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                GlobalScope.launch(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }


}
