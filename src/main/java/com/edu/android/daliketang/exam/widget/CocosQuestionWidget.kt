/*
 * Wraps one exam question for display, rendering it as an H5 interactive session for category 1 or
 * a Cocos unit for category 2; other categories get no renderer. For Cocos questions the
 * constructor already starts a background request for the resource description, and the
 * main-thread result becomes a render unit that is shown if a listener is set or only preloaded
 * otherwise. A shared QuestionRenderListener forwards render events to the current
 * InteractiveStateListener. Callers set listener before bind and call release last.
 */
package com.edu.android.daliketang.exam.widget

import android.net.Uri
import android.view.View
import com.edu.android.cocosinteractive.CocosUnitLoader
import com.edu.android.cocosinteractive.core.CocosDataUnit
import com.edu.android.cocosinteractive.core.CocosInfoResponse
import com.edu.android.cocosinteractive.renderunit.RenderUnit
import com.edu.android.common.config.ServerConfig
import com.edu.android.daliketang.exam.interactive.InteractiveViewFactory
import com.edu.android.daliketang.exam.listener.InteractiveStateListener
import com.edu.android.daliketang.exam.listener.QuestionRenderListener
import com.edu.android.exam.api.Question
import com.edu.android.h5interactive.H5InteractiveSession
import com.edu.android.legobase.jsbridge.LegoStemControlMode
import com.edu.android.legobase.log.LegoLog
import com.edu.android.legobase.net.executeGet
import com.edu.android.legobase.net.getGson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 互动题组件，按题型承载 H5 或 Cocos 渲染。
 */
class CocosQuestionWidget(
    val question: Question
) {
    private var viewLazy: Lazy<View>? = null

    /**
     * Created on first load, so H5 questions never build a coroutine scope.
     */
    private val scopeLazy by lazy { CoroutineScope(Dispatchers.Default) }

    private val handler: QuestionRenderListener = QuestionRenderListener(question.questionId)

    private var h5Renderer: H5InteractiveSession? = null

    private var cocosRenderer: CocosUnitLoader? = null

    private var renderUnit: RenderUnit? = null

    /**
     * Keeps repeated bind or unbind calls from starting a second request while one is in flight;
     * it is cleared on the main thread once the result is handled.
     */
    private var loading: Boolean = false

    /**
     * Each assignment, including null, is also handed to the render handler as its listener.
     */
    var listener: InteractiveStateListener? = null
        set(value) {
            field = value
            handler.listener = field
        }

    init {
        when (question.questionCategory) {
            // H5题
            1 -> {
                h5Renderer = InteractiveViewFactory.createH5View(
                    question.h5Item!!,
                    handler
                )
            }
            // Cocos题
            2 -> {
                cocosRenderer = InteractiveViewFactory.createCocosView(handler)
                // 预加载Cocos资源
                loadCocosResource()
            }
        }
    }

    private fun loadCocosResource() {
        if (loading) return
        loading = true

        scopeLazy.launch {
            // The host follows the online server setting, and apply_id carries the Cocos item's
            // snapshot id.
            val apiHost = if (ServerConfig.isServerOnline()) {
                "https://em-api.example"
            } else {
                "https://em-api-boe.example"
            }
            val apiUri = Uri.parse(apiHost).buildUpon().appendEncodedPath("cloudplat/thirdresource/resource/cocos/apply").appendQueryParameter("apply_id", question.cocosItem!!.itemSnapshotId).toString()

            val result = withContext(Dispatchers.Default) {
                try {
                    LegoLog.debug("NetUtil", "asyncExecuteGet execute")
                    val value = executeGet(apiUri)
                    LegoLog.debug("NetUtil", "asyncExecuteGet value = $value")
                    getGson().fromJson(value, CocosInfoResponse::class.java)
                }
                catch (e: Throwable) {
                    LegoLog.error("NetUtil", "", e)
                    null
                }
            }

            val info = result?.resp?.cocos_res

            withContext(Dispatchers.Main) {
                loading = false
                // A release during the request nulls cocosRenderer, so a late result is dropped
                // here without reaching the listener.
                if (cocosRenderer == null) return@withContext

                if (info == null) {
                    listener?.onFailed("-1", "asyncExecuteGet fail", "", -1)
                    return@withContext
                }

                // The default page comes from the first page entry: a first item with page_index 3
                // gives 3, an empty list gives 0.
                val data = CocosDataUnit(
                    unitId = info.resource_id,
                    previewUrl = info.preview_url,
                    dataUrl = info.game_url,
                    dataMd5 = info.game_md5,
                    defaultPageIndex = info.all_page_info.getOrNull(0)?.page_index ?: 0
                )

                renderUnit = cocosRenderer!!.getRenderUnit(data)

                // If bind already set a listener, the unit is attached and shown now; otherwise
                // resources are only preloaded and a later bind attaches the stored renderUnit.
                if (listener != null) {
                    renderUnit!!.attachData(handler)
                    listener!!.onViewAttached(renderUnit!!.getView())
                }
                else {
                    cocosRenderer!!.preLoad(arrayListOf(data))
                }
            }
        }
    }

    /**
     * Requires listener to be set, as it is dereferenced with !!; for Cocos, a unit not yet loaded
     * starts loading, whose completion performs the attach.
     */
    fun bind() {
        when (question.questionCategory) {
            1 -> {
                h5Renderer!!.getController().setListener(handler)
                listener!!.onViewAttached(h5Renderer!!.getController().getView())
            }
            2 -> {
                if (renderUnit != null) {
                    renderUnit!!.attachData(handler)
                    listener!!.onViewAttached(renderUnit!!.getView())
                }
                else {
                    loadCocosResource()
                }
            }
        }
    }

    /**
     * Only a loaded Cocos unit receives the start mode; H5 questions are unaffected.
     */
    fun start() {
        renderUnit?.setControlMode(LegoStemControlMode.Start)
    }

    /**
     * Tears down both renderers and the unit, then clears references so a pending load result is
     * ignored.
     */
    fun release() {
        h5Renderer?.getController()?.reset()
        cocosRenderer?.release()
        renderUnit?.release()

        h5Renderer = null
        cocosRenderer = null
        renderUnit = null
        viewLazy = null
        handler.listener = null
        // Goes through the setter, which also clears the handler's listener.
        listener = null
    }

    fun unbind() {
        when (question.questionCategory) {
            1 -> {
                h5Renderer!!.getController().start()
            }
            2 -> {
                // Detaching keeps the loaded unit for a later bind; with no unit yet, loading
                // starts instead.
                if (renderUnit != null) {
                    renderUnit!!.detachData(handler)
                }
                else {
                    loadCocosResource()
                }
            }
        }
    }

    /**
     * Does nothing for Cocos before the unit is loaded.
     */
    fun pause() {
        when (question.questionCategory) {
            1 -> {
                h5Renderer?.getController()?.stop()
            }
            2 -> {
                renderUnit?.refresh()
            }
        }
    }
}
