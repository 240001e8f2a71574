/*
 * Drives a speech recognition engine on one background thread and relays its messages to
 * registered AsrListener callbacks on the main thread. init creates a single-thread executor and
 * queues InitEngineAction, so start, stop and release, which also queue onto that executor, run
 * after setup and in call order when called after init. The engine reports back through
 * EngineMessageHandler, which decodes each message's bytes as UTF-8 text, parses it by message
 * type and posts the matching dispatch to the main-thread Handler. release queues
 * EngineStopAction, which tears the engine down and shuts down and clears the executor, so later
 * calls queue nothing until init creates a new one.
 */
package com.edu.classroom.asr

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.speech.speechengine.SpeechEngine
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

@ClassroomScope
class AsrEngineImpl @Inject constructor() : AsrController2 {

    /**
     * Appended to by setCallback and read on the main thread by every dispatch; adding the same
     * listener twice makes it receive each event twice.
     */
    private val listeners = arrayListOf<AsrListener>()
    internal val settingsUrl = "https://telemetry.example/monitor/appmonitor/v2/settings"
    internal val uploadUrl = "https://telemetry.example/monitor/collect/"
    private var executor: ExecutorService? = null
    /**
     * Bound to the main Looper, so a post from any thread runs the action on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set by InitEngineAction; engineHandle stays 0 until createEngine returns, and engineReady
     * turns true only when initEngine returned 0, which makes later InitEngineAction runs return
     * early.
     */
    internal var engine: SpeechEngine? = null
    internal var engineHandle: Long = 0
    internal var engineReady = false
    /**
     * One instance, handed to setListener at init and detached with setListener(null) in
     * EngineStopAction.
     */
    internal val engineListener = EngineMessageHandler()

    /**
     * Queues directive 2001 and then 1000, in that order, on the executor; EngineStopAction also
     * sends 2001 before destroying the engine. Nothing happens while the executor or the engine is
     * null.
     */
    override fun start() {
        runOnExecutor {
            engine?.sendDirective(engineHandle, 2001, "")
            engine?.sendDirective(engineHandle, 1000, "")
        }
    }

    /**
     * Queues directive 1100; like start, it does nothing while the executor or the engine is null.
     */
    override fun stop() {
        runOnExecutor {
            engine?.sendDirective(engineHandle, 1100, "")
        }
    }

    /**
     * Engine calls run on one thread of their own, in order; the engine is set up there.
     */
    override fun init(context: Context) {
        // The executor is reused across repeated init calls, so a second init before release
        // queues another InitEngineAction on the same thread, where a ready engine makes it return
        // early.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor()
        }
        runOnExecutor(InitEngineAction(context, this))
    }

    override fun release() {
        runOnExecutor(EngineStopAction(this))
    }

    /**
     * Called by EngineStopAction on the executor thread itself; shutdown lets tasks already queued
     * finish but accepts no new ones, and nulling the field lets the next init create a fresh
     * executor.
     */
    internal fun shutdownExecutor() {
        executor?.shutdown()
        executor = null
    }

    override fun setCallback(listener: AsrListener) {
        listeners.add(listener)
    }

    /**
     * Does nothing while engine is null; InitEngineAction calls it after createEngine and before
     * initEngine, so these options are set on the handle when it is initialized.
     */
    internal fun configureEngine() {
        engine?.run {
            val appProperty = ClassroomConfig2.get().appProperty
            setOptionString(engineHandle, "appid", appProperty.aid.toString())
            setOptionString(engineHandle, "uid", ClassroomConfig2.get().accountInfo.userId.invoke())
            setOptionString(engineHandle, "asr_address", "wss://voice.example")
            setOptionString(engineHandle, "asr_uri", "/api/v1/asr/ws")
            setOptionString(engineHandle, "asr_cluster", "edu_streaming_ev")
            setOptionString(engineHandle, "engine_name", "asr")
            setOptionBoolean(engineHandle, "enable_get_volume", true)
            setOptionString(engineHandle, "recorder_data_source_type", "Recorder")
            setOptionInt(engineHandle, "channel", 1)
            setOptionBoolean(engineHandle, "asr_show_punctuation", true)
            setOptionBoolean(engineHandle, "asr_auto_stop", true)
            setOptionInt(engineHandle, "asr_conn_timeout", 3000)
            setOptionInt(engineHandle, "asr_recv_timeout", 5000)
            setOptionString(engineHandle, "asr_rec_path", "")
            setOptionString(engineHandle, "log_level", "FATAL")
            setOptionInt(engineHandle, "recorder_preset", 4)
        }
    }

    /**
     * Each dispatch hops to the main thread before looping over listeners, so listeners run there
     * whatever thread the engine message arrived on.
     */
    private fun dispatchStart(data: String) {
        runOnMainThread {
            listeners.forEach {
                it.onStart()
            }
        }
    }

    private fun dispatchStop(data: String) {
        runOnMainThread {
            listeners.forEach {
                it.onStop()
            }
        }
    }

    private fun dispatchResult(data: String, isFinal: Boolean) {
        runOnMainThread {
            listeners.forEach {
                // parseResultText runs inside the loop, once per listener, on the same data.
                it.onResult(parseResultText(data), isFinal)
            }
        }
    }

    private fun dispatchError(errorCode: Int, data: String) {
        runOnMainThread {
            listeners.forEach {
                it.onError(errorCode, data)
            }
        }
    }

    private fun dispatchVolume(volume: Float) {
        runOnMainThread {
            listeners.forEach {
                it.onVolume(volume)
            }
        }

    }

    /**
     * Runs on the single engine thread; the ?. call drops the action when executor is null, that
     * is, before init or after release has finished.
     */
    private fun runOnExecutor(action: () -> Unit) {
        executor?.execute(action)
    }

    private fun runOnMainThread(action: () -> Unit) {
        mainHandler.post {
            action()
        }
    }

    /**
     * An inner class so it can call the private dispatch and parse methods; a null data array
     * becomes an empty string, and any message type not matched below is ignored.
     */
    internal inner class EngineMessageHandler : SpeechEngine.a_2 {
        override fun a(type: Int, data: ByteArray?, size: Int) {
            val string = data?.toString(Charsets.UTF_8) ?: ""
            when (type) {
                // Types 1001, 1002 and 1003 map to onStart, onStop and onError.
                1001 -> {
                    AsrLog.i("MESSAGE_TYPE_ENGINE_START is in main thread: ")
                    dispatchStart(string)
                }
                1002 -> {
                    AsrLog.i("MESSAGE_TYPE_ENGINE_STOP is in main thread: ")
                    dispatchStop(string)
                }
                1003 -> {
                    AsrLog.e("MESSAGE_TYPE_ENGINE_ERROR is in main thread: ")
                    val errorData = parseError(string)
                    dispatchError(errorData.first, errorData.second)
                }
                // 1201 delivers an interim result and 1204 a final one, both parsed by
                // parseResultText.
                1201 -> {
                    // final = false
                    dispatchResult(string, false)
                }
                1204 -> {
                    // final = true
                    dispatchResult(string, true)
                }
                1600 -> {
                    dispatchVolume(parseVolume(string))
                }
                // 1202 and 2000 are only logged and reach no listener.
                1202 -> {
                    AsrLog.i("MESSAGE_TYPE_LOCAL_VAD_END: $string")
                }
                2000 -> {
                    AsrLog.i("engine log: $string")
                }
            }
        }
    }

    /**
     * Example: "0.42" gives 0.42f; an empty or non-numeric string throws NumberFormatException and
     * yields 0f.
     */
    private fun parseVolume(data: String): Float {
        var volume: Float
        try {
            volume = data.toFloat()
        } catch (e: Exception) {
            volume = 0f
        }
        return volume
    }

    /**
     * Takes the text of the first element of the result array and trims characters up to and
     * including space. Example: {"result":[{"text":" hi "}]} gives "hi"; a missing result key or
     * text field gives an empty string, and so do invalid JSON and an empty array, where
     * getJSONObject(0) throws JSONException.
     */
    private fun parseResultText(data: String): String {
        try {
            val jsonObject = JSONObject(data)
            return if (jsonObject.has("result")) {
                jsonObject.getJSONArray("result").getJSONObject(0).optString("text", "").trim { it <= ' ' }
            } else {
                ""
            }
        } catch (e: JSONException) {
            return ""
        }
    }

    /**
     * Both err_code and err_msg must be present, else the result is (-1, ""), as it is for invalid
     * JSON. Example: {"err_code":7,"err_msg":"x"} gives (7, "x"), while a non-numeric err_code
     * gives -1 through optInt.
     */
    private fun parseError(data: String): Pair<Int, String> {
        return try {
            val jsonObject = JSONObject(data)
            if (jsonObject.has("err_code") && jsonObject.has("err_msg")) {
                val errorCode = jsonObject.optInt("err_code", -1)
                val errorMessage = jsonObject.optString("err_msg", "")
                Pair(errorCode, errorMessage)
            } else {
                Pair(-1, "")
            }
        } catch (e: Exception) {
            Pair(-1, "")
        }
    }

}
