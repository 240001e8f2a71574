package com.ss.android.ugc.aweme.sticker.panel.auto

/**
 *
 * 可设置 matcher 的接口
 */
interface MutableEffectMatcher : EffectMatcher {
    /**
     * 设置自动应用贴纸匹配逻辑控制器
     *
     * @param matcher 用来判断 effect、category、position 是否允许自动应用
     */
    fun addMatcher(matcher: EffectMatcher)

}
