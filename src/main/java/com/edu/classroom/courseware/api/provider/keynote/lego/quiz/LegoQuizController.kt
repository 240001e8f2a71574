/*
 * An abstract base for lego quiz controllers that adds quiz lifecycle hooks, status loading and
 * web view attachment to BaseLegoController. Subclasses supply the quiz mode, page readiness and
 * answerability, and say how incoming messages and sync data are applied. The other hooks do
 * nothing by default. Status is fetched through legoController.loadQuiz and fed back into
 * onSyncEvent as a Status sync.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.quiz

import androidx.annotation.CallSuper
import com.edu.classroom.base.gecko.GeckoCacheConfigType
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.interactive.InteractiveEventListener
import com.edu.classroom.courseware.api.provider.keynote.lego.BaseLegoController
import com.edu.classroom.courseware.api.provider.keynote.lego.KeynoteInteractive
import com.edu.classroom.courseware.api.provider.keynote.lego.MediaPlayerControl
import com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge.LegoStemControlMode
import edu.drariza.page.InteractiveStatusInfo
import org.json.JSONObject

abstract class LegoQuizController : BaseLegoController(), InteractiveEventListener, MediaPlayerControl {
    // 设置题是否可以作答
    abstract fun setAnswerable(answerable: Boolean, indexList: List<Int>)

    open fun onVisibilityChanged(isVisible: Boolean) {}

    abstract fun onMessage(data: JSONObject)

    open fun onSyncProgress(seqId: Long, force: Boolean) {}

    open fun onIndexChanged(index: Int) {}

    abstract fun onSyncEvent(data: String, syncType: LegoSyncType)

    open fun onStemControl(mode: LegoStemControlMode) {}

    open fun supportsOffline(): Boolean = false

    /**
     * 返回该离线包的缓存策略
     * 默认不做缓存
     */
    open fun getCacheConfig(): GeckoCacheConfigType = GeckoCacheConfigType.NoCache

    /**
     * Starts true and is set back to true by resetNeedsReload.
     */
    var needsReload = true
    var ready = false
    var legoController: KeynoteInteractive? = null
    /**
     * Changed only by attachWebView and detachWebView, each of which also resets the JS bridge.
     */
    var webView: BaseLegoQuizView? = null
        private set

    open fun getTimeout(): Long {
        return CoreSettingsManager.getSettings().coursewareSettings()!!.legoRenderTimeOut.toLong()
    }

    /**
     * 请求当前状态
     * @param onFinish 在获取状态之后的操作
     */
    fun requestStatus(onFinish: () -> Unit) {
        // onFinish runs whether or not a status came back. A status with a null interactive_status
        // is not synced.
        getCurrentLegoStatus { it, _ ->
            it?.also { statusInfo ->
                if (statusInfo.interactive_status != null) {
                    onSyncEvent(statusInfo.interactive_status, LegoSyncType.Status)
                }
            }
            onFinish.invoke()
        }
    }

    fun getCurrentLegoStatus(remainTime: Int? = null, onLoad: (InteractiveStatusInfo?, Throwable?) -> Unit) {
        // With no legoController, onLoad gets (null, null) at once, meaning neither a status nor
        // an error.
        legoController?.loadQuiz(getQuizMode(), remainTime, onLoad) ?: onLoad.invoke(null, null)
    }

    abstract fun isPageReady(): Boolean

    abstract fun isAnswerable(): Boolean

    abstract fun getQuizMode(): LegoQuizMode

    @CallSuper
    open fun attachWebView(webView: BaseLegoQuizView) {
        this.webView = webView
        resetJsBridge()
    }

    @CallSuper
    open fun detachWebView(webView: BaseLegoQuizView) {
        // The bridge is reset while the old view is still set, and the view is cleared after that.
        resetJsBridge()
        this.webView = null
    }

    open fun resetNeedsReload() {
        needsReload = true
    }
}
