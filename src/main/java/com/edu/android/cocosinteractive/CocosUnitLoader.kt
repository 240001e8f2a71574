/*
 * Preloads Cocos interactive units and hands out render units built by a shared renderer. Callers
 * get an instance only through Builder, which sets the pool size, timeout and optional listener.
 * preLoad passes each unit's preview URL, data URL and MD5 to InteractiveResourceCache.
 * getRenderUnit builds a unit through the lazily created RenderUnitManager and attaches it.
 * release calls prepare on that manager and then cancels the loader's job.
 */
package com.edu.android.cocosinteractive

import android.content.Context
import com.edu.android.cocosinteractive.cache.InteractiveResourceCache
import com.edu.android.cocosinteractive.core.CocosDataUnit
import com.edu.android.cocosinteractive.core.CocosEventListener
import com.edu.android.cocosinteractive.core.CocosRenderer
import com.edu.android.cocosinteractive.renderunit.RenderUnit
import com.edu.android.cocosinteractive.renderunit.RenderUnitManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The constructor is private, so Builder.build is the only way to create a loader.
 */
class CocosUnitLoader private constructor(
        private val context: Context,
        private val poolSize: Int,
        val timeoutMillis: Long,
        private val listener: CocosEventListener?
) {
    /**
     * A SupervisorJob means a failed child coroutine does not cancel its siblings; release cancels
     * it and everything under it.
     */
    private var job: Job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Built on first use, so if release runs first it will create the manager in order to call
     * prepare on it.
     */
    private val manager: CocosRenderer by lazy { RenderUnitManager(context, poolSize, timeoutMillis, listener) }

    fun release() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 815).isSupported) {
            return
        }
        manager.prepare()
        job.cancel()
    }

    /**
     * Units are handed to the cache one by one, in list order; an empty list does nothing.
     */
    fun preLoad(cocosUnits: List<CocosDataUnit>) {
        if (PatchProxy.proxy(arrayOf<Any?>(cocosUnits), this, changeQuickRedirect, false, 816).isSupported) {
            return
        }
        cocosUnits.forEach {
            InteractiveResourceCache.preLoad(it.previewUrl, it.dataUrl, it.dataMd5)
        }
    }

    /**
     * Each call creates a new unit and attaches it to the manager before returning it.
     */
    fun getRenderUnit(cocosUnit: CocosDataUnit): RenderUnit {
        val result = PatchProxy.proxy(arrayOf<Any?>(cocosUnit), this, changeQuickRedirect, false, 817)
        if (result.isSupported) {
            return result.result as RenderUnit
        }
        return manager.createRenderUnit(cocosUnit).also { manager.attach(it) }
    }

    /**
     * Defaults are a pool of 3, a timeout of 15 * 1000 = 15000 ms and no listener.
     */
    class Builder(private val context: Context) {
        private var poolSize = 3
        private var timeoutMillis = 15 * 1000L
        private var listener: CocosEventListener? = null

        /**
         * The value is stored as given, with no range check and no PatchProxy step.
         */
        fun setPoolSize(poolSize: Int): Builder {
            this.poolSize = poolSize
            return this
        }

        fun setListener(listener: CocosEventListener): Builder {
            val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 819)
            if (result.isSupported) {
                return result.result as Builder
            } else {
                this.listener = listener
                return this
            }
        }

        /**
         * Each call returns a new loader with the values set so far.
         */
        fun build(): CocosUnitLoader {
            val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 818)
            return if (result.isSupported) {
                result.result as CocosUnitLoader
            } else {
                CocosUnitLoader(context, poolSize, timeoutMillis, listener)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
