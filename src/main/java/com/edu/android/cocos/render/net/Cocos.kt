/*
 * Resolves load information for game app ids by taking cache hits from GameCache and requesting
 * only the remaining ids through GameRequest. Network results are delivered on the main thread,
 * while a fully cached lookup answers at once on the caller's thread. Preloading splits the
 * resolved sources by render mode and hands them, through reflection, to the native or web
 * preloader. After a request is sent, one shared Timer starts and every 11 minutes asks GameCache
 * for expired entries, then requests them again without preloading.
 */
package com.edu.android.cocos.render.net

import android.os.SystemClock
import com.edu.android.cocos.render.cache.GameCache
import com.edu.android.cocos.render.core.LoadSource
import com.edu.android.cocos.render.core.MainThreadExecutor
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.net.CocosException
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object Cocos {

    /**
     * Set on the first call to startTimer so that only one periodic task is ever scheduled on the
     * timer.
     */
    private var timerStarted = false

    /**
     * The task runs on this Timer's background thread, so requestGameInfo is also called from that
     * thread and not only from callers.
     */
    private val timer = Timer()

    /**
     * 预加载游戏
     */
    fun preload(businessData: Any? = null, vararg appids: String) {
        if (appids.isEmpty()) return
        // Empty ids are dropped. If every id is empty, requestGameInfo gets an empty list and
        // reports an empty success right away, so nothing is preloaded.
        val nonNullId = appids.filter { it.isNotEmpty() }
        requestGameInfo(nonNullId, businessData, callback = object :
            Callback<List<LoadSource>> {
            override fun onSuccess(successData: List<LoadSource>) {
                realPreloadSource(successData)
            }

            // A failed request during preload is ignored here; it is still logged inside
            // requestGameInfo.
            override fun onFailure(e: Exception?) {

            }
        }, callFromPreload = true)
    }

    private fun startTimer() {
        if (timerStarted) return
        timerStarted = true
        // The first check runs 11 minutes after scheduling, then again every 11 minutes.
        timer.schedule(object : TimerTask() {
            override fun run() {
                checkCacheValid()
            }
        }, TimeUnit.MINUTES.toMillis(11), TimeUnit.MINUTES.toMillis(11))
    }

    /**
     * 第一步：请求业务方申请加载的游戏信息
     * @param appids 游戏在Cocos平台的appId
     * @param businessData 业务方应该传递的业务数据
     * @param callback 回调是否成功
     */
    internal fun requestGameInfo(
        appids: List<String>,
        businessData: Any?,
        callback: Callback<List<LoadSource>>? = null,
        callFromPreload: Boolean = false
    ) {
        //1. 获取本地已经缓存的ids
        val needRequestAppIds = ArrayList<String>()
        val finalLoadSource = ArrayList<LoadSource>()
        // Each id lands in exactly one list: a cache hit is kept as is, and a miss is queued for
        // the network.
        appids.forEach {
            val loadSource = GameCache.findGameCache(businessData, it)
            if (loadSource != null) {
                finalLoadSource.add(loadSource)
            } else {
                needRequestAppIds.add(it)
            }
        }
        //全部有缓存，直接返回
        if (needRequestAppIds.isEmpty()) {
            // This path calls back synchronously on the current thread, sends no request and does
            // not start the timer.
            callback?.onSuccess(Collections.unmodifiableList(finalLoadSource))
            return
        }
        //2. 构造RequestData
        val depend = RenderManager.getRenderDepend()
        val common = Common(
            deviceId = depend.deviceId(),
            appId = depend.appId(),
            appName = depend.appName(),
            appVersion = depend.updateVersionCode(),
            businessId = depend.businessPlatform().value,
            channel = depend.channel()
        )
        val data = RequestData(
            common = common,
            businessData = businessData,
            appids = Collections.unmodifiableList(needRequestAppIds),
            uid = depend.uid(),
            version = depend.gameVersionType()
        )
        // elapsedRealtime is monotonic, so the logged cost is not affected by wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        //3. 请求
        GameRequest.requestAndCache(data, object : Callback<List<LoadSource>> {
            override fun onSuccess(successData: List<LoadSource>) {
                callback?.let {
                    MainThreadExecutor.execute {
                        // Cached sources stay first, followed by the fetched ones in response
                        // order. Example: with A cached and B fetched, the result is [A, B].
                        finalLoadSource.addAll(successData)
                        it.onSuccess(Collections.unmodifiableList(finalLoadSource))
                    }
                }
                val logData = JSONObject().apply {
                    put("callFromPreload", callFromPreload.toString())
                    put(
                        "cost",
                        (SystemClock.elapsedRealtime() - startTime).toString()
                    )
                    put("action", "request version success")
                }
                // Success is logged and reported even when no callback was given, such as from the
                // periodic cache check.
                RenderManager.getRenderDepend().monitorLog("cocos_render_log", logData)
                RenderManager.getRenderDepend().monitorEvent("cocos_render", JSONObject().apply {
                    put("version_http_state", 0)
                    put("version_http_code", 200)
                    put("version_http_message", "请求并解析成功")
                }, JSONObject(), logData)
            }

            override fun onFailure(e: Exception?) {
                callback?.let {
                    MainThreadExecutor.execute {
                        it.onFailure(e)
                    }
                }
                val logData = JSONObject()
                logData.put("callFromPreload", callFromPreload.toString())
                // The request data is logged so that a failed request can be matched to the ids
                // and business data it carried.
                logData.put("requestData", data.copy().toString())
                logData.put(
                    "exception",
                    if (e is CocosException) {
                        e.originMessage
                    } else {
                        e?.message
                    }.toString()
                )
                logData.put(
                    "exceptionName",
                    e?.javaClass?.simpleName.toString()
                )
                logData.put("action", "request version failed")
                logData.put(
                    "cost",
                    (SystemClock.elapsedRealtime() - startTime).toString()
                )
                RenderManager.getRenderDepend().monitorLog("cocos_render_log", logData)
                // Only a CocosException yields a monitor event with its code. Other failures,
                // including a null exception, reach only the log.
                if (e is CocosException) {
                    RenderManager.getRenderDepend().monitorEvent("cocos_render", JSONObject().apply {
                        put("version_http_state", 1)
                        put("version_http_code", e.code)
                        put("version_http_message", e.message)
                    }, JSONObject(), logData)
                }
            }

        })
        //5. 开启定时器检查
        startTimer()
    }

    /**
     * 第二步：从[LoadSource]信息里面实际预加载对应的[NativePreload], [WebPreload]
     */
    private fun realPreloadSource(source: List<LoadSource>) {
        val nativeArray = arrayListOf<LoadSource>()
        val webArray = arrayListOf<LoadSource>()
        source.forEach {
            // Sources whose mode is neither NATIVE nor WEB are skipped.
            if (it.mode == RenderMode.NATIVE) {
                nativeArray.add(it.copy())
            } else if (it.mode == RenderMode.WEB) {
                webArray.add(it.copy())
            }
        }
        //预加载Native
        if (nativeArray.isNotEmpty()) {
            // The class is looked up by name, and invoke with a null receiver requires a static
            // preload method. Any reflection exception propagates into the onSuccess callback.
            val nativePreloadClass =
                Class.forName("com.edu.android.cocos.render.local.NativePreload")
            val method =
                nativePreloadClass.getMethod("preload", Array<LoadSource>::class.java)
            // The whole array is passed as one argument, matching the single Array<LoadSource>
            // parameter.
            method.invoke(null, nativeArray.toTypedArray())
        }
        //预加载Web
        if (webArray.isNotEmpty()) {
            val webPreloadClass =
                Class.forName("com.edu.android.cocos.render.web.WebPreload")
            val method = webPreloadClass.getMethod(
                "preload",
                String::class.java,
                String::class.java,
                String::class.java
            )
            // The web preloader is called once per source with its load URL, zip URL and MD5.
            webArray.forEach {
                method.invoke(
                    null, it.webLoadUrl, it.webResourceZipUrl, it.webResourceMd5
                )
            }
        }
    }

    /**
       第三步：检查缓存是否有效，定时任务
     */
    private fun checkCacheValid() {
        val expiredMap = GameCache.checkExpired()
        // Each key is used as businessData and each value as that key's id list. No callback is
        // passed, so expired entries are fetched again but not preloaded.
        expiredMap.forEach {
            //请求新的游戏信息，不触发对应缓存的预加载逻辑
            requestGameInfo(it.value, it.key, callFromPreload = false)
        }
    }
}
