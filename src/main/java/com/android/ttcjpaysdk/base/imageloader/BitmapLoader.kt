/*
 * Downloads an image and decodes it into a Bitmap for a callback. loadImage hands a
 * StreamBitmapCallback to NetworkClient.downloadStream. That adapter decodes the stream and posts
 * the bitmap to the main thread. A null stream or a failure reports null right away, on the
 * calling thread.
 */
package com.android.ttcjpaysdk.base.imageloader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.NetworkCallback2
import com.android.ttcjpaysdk.base.network.NetworkClient
import java.io.InputStream
import okhttp3.HttpUrl

class BitmapLoader {
    interface BitmapCallback {
        public fun onBitmapLoaded(bitmap: Bitmap?)
    }

    public fun loadImage(url: String?, callback: BitmapCallback?) {
        // Blank or unparseable URLs are dropped without calling the callback at all, so callers
        // get no null result for them.
        if(!TextUtils.isEmpty(url) && HttpUrl.parse(url) != null) {
            NetworkClient.downloadStream(url, StreamBitmapCallback(callback), true)
        }
    }

    class StreamBitmapCallback(private val callback: BitmapCallback?): NetworkCallback2 {
        override fun onStreamReceived(stream: InputStream?) {
            if(stream == null) {
                callback?.onBitmapLoaded(null)
            } else {
                // Decoding runs on the thread that delivered the stream; only the callback is
                // moved onto the main looper.
                val bitmap = BitmapFactory.decodeStream(stream)
                val handler = Handler(Looper.getMainLooper())
                handler.post(object : Runnable {
                    override fun run() {
                        callback?.onBitmapLoaded(bitmap)
                    }
                })
                stream.close()
            }

        }

        override fun onFailure() {
            callback?.onBitmapLoaded(null)
        }

    }
}
