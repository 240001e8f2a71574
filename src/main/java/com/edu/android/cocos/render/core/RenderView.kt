/*
 * Declares the contract for a render surface: starting with an optional listener and a
 * RenderMonitor, posting messages, taking a snapshot, lifecycle control and retry.
 */
package com.edu.android.cocos.render.core

import android.graphics.Bitmap
import org.json.JSONException
import org.json.JSONObject

interface RenderView {
    fun start(renderListener: IRenderListener?, renderMonitor: RenderMonitor)

    @Throws(JSONException::class)
    fun postMessage(eventName: String, data: JSONObject)

    fun getCurrentBitmap(): Bitmap?

    fun resume()

    fun pause()

    fun release()

    fun retry()
}
