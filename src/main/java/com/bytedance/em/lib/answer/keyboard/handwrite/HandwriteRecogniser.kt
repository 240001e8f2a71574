/*
 * Sends handwritten strokes as UTF-8 JSON to a recognition service on an IO coroutine and reports
 * the parsed reply to a RecogniseListener on the main thread. Each request is tagged with a trace
 * id that is recorded in a shared list, and replies are only delivered while their id is still
 * recorded. Calling clearTraceIds therefore silences every request already in flight.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite

import android.util.Log
import com.bytedance.edu.em.android.lib.sdk_common.HttpClient
import com.bytedance.em.lib.answer.keyboard.handwrite.config.RecognizerConfig
import com.bytedance.em.lib.answer.keyboard.handwrite.model.RecogniseResult
import com.bytedance.em.lib.answer.keyboard.handwrite.model.Stroke
import com.bytedance.em.lib.answer.keyboard.handwrite.model.Strokes
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections

class HandwriteRecogniser {

    /**
     * When null, user id, device id and extra headers are all left out of the request.
     */
    var context: RecognizerConfig? = null    // 传入公参
    private val gson = Gson()
    private val cachedTraceIds = ArrayList<String>()
    /**
     * Synchronized because ids are added on the caller's thread and read on the IO and main
     * threads.
     */
    private val traceIds: MutableList<String> = Collections.synchronizedList(ArrayList())

    fun recognise(strokeList: List<Stroke>, onRecogniseListener: RecogniseListener) {
        onRecogniseListener.onStart()
        // 构造请求数据
        val strokes = Strokes(strokeList.toMutableList())
        // Two calls within the same millisecond get the same id and cannot be told apart.
        strokes.trace_id = System.currentTimeMillis().toString()
        context?.userId()?.let { strokes.user_id = it }
        context?.deviceId()?.let { strokes.device_id = it }
        // The id is recorded before launching, so a reply cannot arrive before its id is listed.
        traceIds.add(strokes.trace_id)
        // 请求
        val body = gson.toJson(strokes).toByteArray(Charsets.UTF_8)
        GlobalScope.launch (Dispatchers.IO) {
            try {
                val headers = HashMap<String, String>()
                headers["content-type"] = "application/json;charset=utf-8"
                // These are added after content-type, so a config entry with the exact same key
                // replaces it.
                context?.headers()?.let { headers.putAll(it) }
                val result = HttpClient.client.request("https://recognition-api.example/olhwr/math/latin/recog/formula", body, headers)
                Log.i("recognise", result)
                val recogniseResult = gson.fromJson(result, RecogniseResult::class.java)
                // 验证是否是本次打断的有效响应
                val verifyTraceId = traceIds.isNotEmpty() && traceIds.contains(recogniseResult.trace_id)
                if (verifyTraceId) {
                    // 切到主线程
                    withContext(Dispatchers.Main) {
                        // Only status 0 counts as success; any other code becomes a
                        // RecogniseException carrying the server message.
                        if (recogniseResult.status_code == 0) {
                            onRecogniseListener.onSuccess(recogniseResult)
                        } else {
                            onRecogniseListener.onFailure(RecogniseException(recogniseResult.status_code, recogniseResult.status_message))
                        }
                    }
                } else {
                    // A dropped reply calls neither onSuccess nor onFailure, so the listener only
                    // ever sees onStart.
                    Log.d("recognise", "invalid request -> ${result}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions are reported only while this request's trace id is still recorded.
                withContext(Dispatchers.Main) {
                    if (traceIds.contains(strokes.trace_id)) {
                        onRecogniseListener.onFailure(e)
                    }
                }
            }
        }
    }

    /**
     * 清空记录的traceIds
     */
    fun clearTraceIds() {
        traceIds.clear()
    }

    companion object
}
