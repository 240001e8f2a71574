/*
 * Hosts one Cocos interactive item in a CocosWebViewClient. Construction fills missing query
 * parameters in the data unit's preview URL. attachData and detachData create the controller on
 * first use, attach it to the view, load or reload the page and start timing through startLoading.
 * release, refresh and setControlMode forward to the controller, with errors swallowed in the
 * teardown paths.
 */
package com.edu.android.cocosinteractive.renderunit

import android.content.Context
import android.net.Uri
import android.view.View
import com.edu.android.cocosinteractive.core.CocosDataUnit
import com.edu.android.cocosinteractive.core.CocosEventListener
import com.edu.android.cocosinteractive.core.CocosRenderer
import com.edu.android.cocosinteractive.web.CocosWebViewClient
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.jsbridge.LegoStemControlMode
import com.edu.android.legobase.log.LegoLog

class CocosRenderUnit(
    cocosDataUnit: CocosDataUnit,
    context: Context,
    cocosRenderManager: CocosRenderer,
    listener: CocosEventListener?
) : RenderUnit {

    private val dataUnit: CocosDataUnit = cocosDataUnit
    private val renderManager: CocosRenderer = cocosRenderManager
    private var renderer: CocosRenderController? = null
    private var statusListener: CocosEventListener? = listener

    init {
        // If anything here throws, previewUrl is left as it was.
        try {
            val previewUri = Uri.parse(dataUnit.previewUrl)
            // The URL is parsed once to read parameters and again as a builder to append to.
            val builder = Uri.parse(dataUnit.previewUrl).buildUpon()
            val viewType = previewUri.getQueryParameter("view_type")
            // Each parameter is added only when absent or empty; for example "...?did=x" gains
            // view_type=quiz, aid and role=receiver but keeps its did.
            if (viewType.isNullOrEmpty()) {
                builder.appendQueryParameter("view_type", "quiz")
            }
            val did = previewUri.getQueryParameter("did")
            if (did.isNullOrEmpty()) {
                builder.appendQueryParameter("did", LegoManager.getLegoDepend().getDeviceId())
            }

            val aid = previewUri.getQueryParameter("aid")
            if (aid.isNullOrEmpty()) {
                builder.appendQueryParameter("aid", LegoManager.getLegoDepend().getAppId())
            }
            val role = previewUri.getQueryParameter("role")
            if (role.isNullOrEmpty()) {
                builder.appendQueryParameter("role", "receiver")
            }
            dataUnit.previewUrl = builder.toString()
        } catch (ignore: Exception) {

        }
    }

    private val webView: CocosWebViewClient = CocosWebViewClient(context)

    override fun getView(): View {
        return webView
    }

    override fun attachData(renderListener: RenderListener) {
        LegoLog.info("CocosRenderUnit", "render, data = ${dataUnit}")
        if (renderer == null) {
            renderer = CocosRenderController(statusListener)
        }
        renderer!!.attach(webView)
        // Game and zip settings are set before loadUrl so the client has them when the page loads.
        webView.gameUrl = dataUnit.previewUrl
        webView.zipSourceUrl = dataUnit.dataUrl
        webView.zipSourceMd5 = dataUnit.dataMd5
        webView.cocosInfo = dataUnit.toString()
        webView.loadUrl(dataUnit.previewUrl)
        renderer!!.startLoading(
            dataUnit.defaultPageIndex,
            renderManager.getLoadTime(),
            false,
            renderListener
        )
    }

    override fun detachData(renderListener: RenderListener) {
        LegoLog.info("CocosRenderUnit", "refresh")
        if (renderer == null) {
            renderer = CocosRenderController(statusListener)
        }
        // Playback is stopped before the reload; isRetry is true below, so the listener can tell a
        // reload from a first load.
        renderer?.playStem(LegoStemControlMode.Stop)
        renderer!!.attach(webView)
        webView.reload()
        renderer!!.startLoading(
            dataUnit.defaultPageIndex,
            renderManager.getLoadTime(),
            true,
            renderListener
        )
    }

    override fun release() {
        LegoLog.info("CocosRenderUnit", "release")
        try {
            renderer?.playStem(LegoStemControlMode.Stop)
            // Detaching before destroy unbinds the bridge while the view still exists.
            renderer?.detach(webView)
            webView.destroy()
            renderer?.release()
            statusListener = null
        } catch (_: Throwable) {

        }
        // Runs even when teardown throws, because it sits outside the try.
        renderManager.attach(this)
    }

    override fun refresh() {
        LegoLog.info("CocosRenderUnit", "reset")
        try {
            renderer?.playStem(LegoStemControlMode.Stop)
            // Stops playback, then returns the page to the data unit's default page index.
            renderer?.reset(dataUnit.defaultPageIndex)
        } catch (_: Throwable) {

        }
    }

    override fun setControlMode(mode: LegoStemControlMode) {
        LegoLog.info("CocosRenderUnit", "stemControl")
        renderer?.playStem(mode)
    }
}
