/*
 * Hosts a native game inside a SurfaceView or a TextureView, chosen by renderType, and drives a
 * NativeRenderImpl through start, pause, resume and release. Each start destroys any earlier impl,
 * builds a new one on the same view, and clears hasRenderStatus so that only the first load
 * success or load error is passed to the listener and the monitor. Game messages that come back
 * from the impl go through Utils to messageBridge, along with the Activity that hosts the
 * container. Release sets destoryed and removes the bridge and preload entries before it destroys
 * the impl.
 */
package com.edu.android.cocos.render.local

import android.graphics.Bitmap
import android.view.SurfaceView
import android.view.TextureView
import android.view.View

import androidx.annotation.Keep

import com.edu.android.cocos.render.core.AbstractRenderView
import com.edu.android.cocos.render.core.IRenderListener
import com.edu.android.cocos.render.core.LoadConfig
import com.edu.android.cocos.render.core.LoadSource
import com.edu.android.cocos.render.core.NativeRenderError
import com.edu.android.cocos.render.core.NativeRenderType
import com.edu.android.cocos.render.core.RenderManager
import com.edu.android.cocos.render.core.RenderMode
import com.edu.android.cocos.render.core.RenderMonitor
import com.edu.android.daliketang.R
import com.lanrotec.game.IGameMessageChannel

import org.json.JSONException
import org.json.JSONObject

/**
 * 可直接使用游戏 View，直接控制游戏生命周期
 */
@Keep
class NativeRenderView(
    loadSource: LoadSource,
    loadConfig: LoadConfig
) : AbstractRenderView(
    loadSource, loadConfig
), GameLoadListener {

    /**
     * The view is built on first access and then reused, so the container given to the base class
     * and the view given to every NativeRenderImpl are the same object.
     */
    private val gameView: View by lazy { createGameView() }

    private var renderImpl: NativeRenderImpl? = null

    @Volatile
    private var hasRenderStatus: Boolean = true

    /**
     * Only release sets this, and only the start log reads it.
     */
    private var destoryed = false

    override fun createGameContainer(): View {
        return gameView
    }

    private fun createGameView(): View {
        // Any render type other than SURFACE gives a TextureView.
        val view = if (renderType == NativeRenderType.SURFACE) {
            SurfaceView(context)
        } else {
            TextureView(context)
        }
        view.id = R.id.gameView
        return view
    }

    override fun start(renderListener: IRenderListener?, renderMonitor: RenderMonitor) {
        super.start(renderListener, renderMonitor)
        // This is cleared before the new impl starts, so the first result of this load is reported
        // even if an earlier load already reported one.
        hasRenderStatus = false
        // The previous impl is destroyed so that a repeated start does not leave two games running
        // on one view.
        renderImpl?.onDestroy()
        renderImpl = NativeRenderImpl(gameView, loadSource, launchOptions, this).apply {
            this.startGame()
        }
        
        //上报渲染开始信息
        RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
            put("gameId", loadSource.appid)
            put("version", loadSource.version)
            put("load_type", loadSource.loadType)
            put("action", "native render sdk render start")
            put("isDestroyed", destoryed.toString())
            put("render_type", renderType.name)
        })
    }
    
    override fun getCurrentBitmap(): Bitmap? {
        return renderImpl?.getBitmap()
    }

    @Throws(JSONException::class)
    override fun postMessage(eventName: String, data: JSONObject) {
        renderImpl?.postMessage(eventName, data)
    }

    override fun pause() {
        renderImpl?.onPause()
    }

    override fun resume() {
        renderImpl?.onResume()
    }

    override fun release() {
        destoryed = true
        renderMonitor?.release()
        NativeBridgeManager.removeMethodInfo(messageBridge)
        // A load type that is null, empty, or anything other than the LATEST value removes the
        // CURRENT entry.
        NativePreload.removeVersionForAppId(Utils.changeToVersionType(loadSource.loadType), loadSource.appid)
        renderImpl?.onDestroy()
        renderImpl = null
    }

    //region GameLoadListener
    override fun onLoadSuccess(
        appId: String, cost: Long) {
        // Check-then-set lets either success or error report, whichever arrives first; later
        // results are dropped until the next start.
        if (!hasRenderStatus) {
            hasRenderStatus = true
            renderListener?.renderSuccess(RenderMode.NATIVE, cost)
            renderMonitor?.onRenderSuccess()
        }
    }

    override fun onLoadError(throwable: Throwable) {
        if (!hasRenderStatus) {
            hasRenderStatus = true
            renderListener?.renderError(RenderMode.NATIVE, NativeRenderError(throwable))
            renderMonitor?.onRenderError(NativeRenderError(throwable))

            // The default error handling runs only after the listener and the monitor have been
            // told.
            if(enableDefaultBehaviorWhenError) {
                onRenderError()
            }
        }
    }

    /**
     * This callback is not guarded by hasRenderStatus, so every call is reported.
     */
    override fun onGameReady(duration: Long) {
        renderListener?.renderReady(RenderMode.NATIVE, duration)
        renderMonitor?.onRenderReady()
    }

    override fun onGameMessageReceive(
        eventName: String,
        data: JSONObject?,
        eventId: Int,
        callback: IGameMessageChannel.IGameMessageCallback?
    ) {
        // Without a message bridge, game messages are dropped.
        messageBridge?.let {
            val context = NativeBridgeContext(callback, eventId,
                Utils.getViewActivity(container)
            )
            Utils.callNativeBridgeMethod(context, eventName, data, it)
        }
    }
    //endregion
}
