/*
 * Holds the settings for one interactive H5 session and hands out a controller built from them.
 * Callers create it only through Builder, which fills in defaults and passes the values to the
 * private constructor. getController then builds an InteractiveWebRenderer from the context, base
 * URL, render units, the session itself and the listener. Every later call returns that same
 * renderer.
 */
package com.edu.android.h5interactive

import android.content.Context
import com.edu.android.h5interactive.api.H5EventListener
import com.edu.android.h5interactive.api.InteractiveController
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.h5interactive.internal.InteractiveWebRenderer

class H5InteractiveSession private constructor(
        private val context: Context,
        private val baseUrl: String,
        private val webRenderUnits:List<WebRenderUnit>,
        val pageLoadTimeout: Long,
        private val itemTimeout: Long,
        private val answerTimeout: Long,
        val initialItemId: String?,
        val autoPlay: Boolean,
        val listener:H5EventListener?

) {



    /**
     * Kotlin's lazy creates the renderer at most once, so repeated getController calls share one
     * instance.
     */
    private val engineLazy = lazy {
        InteractiveWebRenderer(context,baseUrl,webRenderUnits,this,listener)
    }

    fun getController(): InteractiveController {
        return engineLazy.value
    }

    class Builder {
        private lateinit var context: Context
        private lateinit var urlPre: String
        private lateinit var webRenderUnits: List<WebRenderUnit>
        private var pageLoadTimeout:Long = 15000
        private var itemTimeout:Long = 5000
        private var answerTimeout:Long = 5000
        private var initialItemId:String? = null
        private var listener:H5EventListener? = null
        private var autoPlay:Boolean = true

        fun setContext(context: Context):Builder{
            this.context = context
            return this
        }

        fun setUrlPrefix(urlPrefix: String):Builder{
            this.urlPre = urlPrefix
            return this
        }

        fun setWebRenderUnits(webRenderUnitList:List<WebRenderUnit>):Builder{
            this.webRenderUnits = webRenderUnitList
            return this
        }

        fun setInitialItemId(initialItemId:String):Builder{
            this.initialItemId = initialItemId
            return this
        }

        fun setAutoPlay(autoPlay:Boolean):Builder{
            this.autoPlay = autoPlay
            return this
        }

        fun setListener(listener:H5EventListener):Builder{
            this.listener = listener
            return this
        }

        /**
         * context, urlPre and webRenderUnits are lateinit, so setContext, setUrlPrefix and
         * setWebRenderUnits must be called first, or build throws
         * UninitializedPropertyAccessException. The other values fall back to their defaults, such
         * as autoPlay true and initialItemId null.
         */
        fun build(): H5InteractiveSession {
            return H5InteractiveSession(context, urlPre, webRenderUnits, pageLoadTimeout, itemTimeout, answerTimeout, initialItemId, autoPlay,listener)
        }
    }
}
