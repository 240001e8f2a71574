/*
 * Immutable settings a render view is loaded with: optional view factory, error-fallback flag,
 * view type, bridge and extras.
 */
package com.edu.android.cocos.render.core

data class LoadConfig(
        val viewFactory: ViewFactory?,
        val enableDefaultBehaviorWhenError: Boolean,
        val renderType: NativeRenderType, // 渲染的View类型
        val messageBridge: Any?,
        val loadExtraParams: Map<String, Any>,
)
