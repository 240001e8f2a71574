/*
 * Chooses an AbstractRenderView from the source's RenderMode. Native and web views are built by
 * reflection, looking up a class by name and calling its (LoadSource, LoadConfig) constructor;
 * unsupported modes get NotSupportRenderView directly.
 */
package com.edu.android.cocos.render.core

fun createRenderView(loadSource: LoadSource, loadConfig: LoadConfig): AbstractRenderView {
    return when (loadSource.mode) {
        RenderMode.NATIVE -> createNativeRenderView(loadSource, loadConfig)
        RenderMode.WEB -> createWebRenderView(loadSource, loadConfig)
        RenderMode.NOT_SUPPORT -> NotSupportRenderView(loadSource, loadConfig)
    }
}

private fun createNativeRenderView(
    loadSource: LoadSource,
    loadConfig: LoadConfig
): AbstractRenderView {
    // Because the class is looked up by name, a missing class or constructor throws at runtime
    // instead of failing the build.
    return Class.forName("com.edu.android.cocos.render.local.NativeRenderView")
        .getConstructor(LoadSource::class.java, LoadConfig::class.java)
        .newInstance(loadSource, loadConfig) as AbstractRenderView
}

private fun createWebRenderView(
    loadSource: LoadSource,
    loadConfig: LoadConfig
): AbstractRenderView {
    return Class.forName("com.edu.android.cocos.render.web.WebRenderView")
        .getConstructor(LoadSource::class.java, LoadConfig::class.java)
        .newInstance(loadSource, loadConfig) as AbstractRenderView
}
