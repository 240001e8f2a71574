/*
 * Drives a Cocos-engine quiz hosted in a web view, on top of QuizWebController, with its own
 * bridge, event filters and render timeout. Stem playback control and screenshot capture are both
 * sent to the page as lego events through LegoEventSender. A screenshot takes two steps.
 * requestBitmap sends a capture event and stores the callback. The page later answers through
 * reportQuality with a Base64 image, which is decoded and passed to the stored callback once.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import android.graphics.Bitmap
import android.os.Bundle
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.QuizLogger
import com.edu.classroom.courseware.api.provider.keynote.lego.LegoEventSender
import com.edu.classroom.courseware.api.provider.keynote.lego.cocos.Base64ToBitmapUtils
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.JsBridgeModule
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoJsBridgeModule
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoStemControlMode
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.getControlString
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.SyncDataType
import org.json.JSONObject

/**
 * cocos互动题，本质上还是webView
 */
class CocosQuizController : QuizWebController(tag = "cocos") {
    override val bridge: JsBridgeModule get() {
        return jsBridge
    }

    /**
     * Holds at most one pending screenshot request. Both requestBitmap and reportQuality clear it
     * right after invoking it.
     */
    private var screenshotCallback: ((Bitmap?) -> Unit)? = null

    private val jsBridge: JsBridgeModule = LegoJsBridgeModule(this, "Quiz_Cocos")

    override val eventFilter: (GroupInteractiveEvent) -> Boolean = {
        // 不接收自己的或者非cocos的事件
        it.sync_data_type == SyncDataType.SyncDataTypeCocos && !isOperator(it.operator_id)
    }

    /**
     * Besides checking for the Cocos type and another operator, this drops any status whose seq_id
     * is not newer than statusSeqId. For example, with statusSeqId 5 a status with seq_id 5 is
     * dropped and one with 6 passes.
     */
    override val statusFilter: (GroupInteractiveStatusInfo) -> Boolean = {
        // 不接收自己的和非cocos的状态
        it.sync_data_type == SyncDataType.SyncDataTypeCocos
            && it.seq_id!! > statusSeqId
            && !isOperator((it.operator_id))
    }

    override fun getQuizMode(): LegoQuizMode {
        return LegoQuizMode.COCOS
    }

    override fun getTimeout(): Long {
        // Takes the Cocos render timeout from settings instead of the lego one used by the base
        // class.
        return CoreSettingsManager.getSettings().coursewareSettings()!!.cocosRenderTimeOut.toLong()
    }

    override fun onStemControl(mode: LegoStemControlMode) {
        webView?.also { v ->
            val playStr = mode.getControlString()
            try {
                val options = JSONObject()
                options.put("type", playStr)
                LegoEventSender.sendEvent("lego.onStemControl", options, v)
                QuizLogger.i("$tag onPlayStem finish", Bundle().apply { putString("mode", playStr) })
            } catch (e: Throwable) {
                QuizLogger.e("$tag onPlayStem error", e, Bundle().apply { putString("mode", playStr) })
            }
        }
    }

    override fun reportQuality(imgBase64: String) {
        // Decodes the Base64 screenshot sent back by the page and hands it to the waiting request,
        // which is then cleared.
        screenshotCallback?.invoke(Base64ToBitmapUtils.decodeBase64Image(imgBase64))
        screenshotCallback = null
    }

    override fun requestBitmap(callback: (Bitmap?) -> Unit) {
        // Any request still waiting is answered with null before a new one replaces it.
        screenshotCallback?.invoke(null)
        screenshotCallback = null
        // Without an attached web view the caller gets null at once. Otherwise the capture event
        // is sent from a task posted to handler.
        webView?.also {
            handler.post {
                try {
                    QuizLogger.i("$tag#getViewShot")
                    LegoEventSender.sendEvent("lego.onCaptureCourseware", JSONObject(), it)
                    // The callback is stored only after the capture event has been sent, so that
                    // reportQuality can deliver the decoded image to it.
                    screenshotCallback = callback
                } catch (e: Exception) {
                    // ignore
                }
            }
        } ?: callback.invoke(null)
    }
}
