package com.edu.classroom.base.engine

import com.edu.classroom.compat.IOnerSDKProxy

/**
 * 封装IOnerSDKProxy的engine.
 *
 */
data class WrappedEngine constructor(val appId: String, val onLine: Boolean, @JvmField val engine: IOnerSDKProxy, @JvmField val proxyEngineHandler: EngineHandlerDelegate, @JvmField val preload:Boolean, @JvmField val createTime: Long)
