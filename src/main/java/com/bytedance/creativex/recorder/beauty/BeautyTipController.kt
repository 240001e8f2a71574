/*
 * Decides whether the beauty tip text should be shown and reports the result through onTipShow.
 * The tip is visible only when three things hold: some tip-enabled beauty has non-zero progress,
 * the selected beauty category asks for tips, and no other effect is applied. These states come
 * from three inputs: beautyListener callbacks, the composerBeautyData observer started by
 * observeBeautyChanges, and the effect-list listener installed by registerEffectListener. The
 * caller must attach all three. tipStates maps resource ids to on or off, and refreshTips
 * dispatches only when the combined hasTips value actually flips.
 */
package com.bytedance.creativex.recorder.beauty

import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.creativex.recorder.beauty.api.BeautyConfigApi
import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.ss.android.ugc.asve.util.ThreadUtils
import com.ss.android.ugc.asve.wrap.EffectItem
import com.ss.android.ugc.asve.wrap.EffectListListener
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory
import com.ss.android.ugc.aweme.tools.beauty.isMakeUpNone
import com.ss.android.ugc.aweme.tools.beauty.manager.LikeSetConcurrentArrayList
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2

/**
 * Class desc: 美颜提示文案控制器
 */
class BeautyTipController(
    private val cameraApiComponent: CameraRecorder,
    private val beautyApi: BeautyConfigApi,
    val onTipShow: (visible: Boolean) -> Unit
) {

    companion object {
        /**
         * The throttle applies only to effect-list changes; beauty and category changes dispatch
         * without it.
         */
        private const val THROTTLE_DURATION = 1000 // ms
    }

    /**
     * 是否有开启了提示文案的美颜生效
     */
    private var hasTips = false

    /**
     * 是否存在其他特效
     * 存在其他特效时，文案不展示
     */
    private var hasEffects = false

    /**
     * 美颜面板控制是否展示当前tips
     */
    private var categoryShowTips = false

    /**
     *  上次通知外部通知时间
     */
    private var lastToggleTime = 0L

    /**
     * 记录开启了tips的美颜 是否开启了效果
     * key: resourceID, value: 当前美颜是否展示
     */
    private val tipStates = ArrayMap<String, Boolean>()

    /**
     * 监听美颜信息，如果某一项美颜打开并且有tips则文案展示
     */
    val beautyListener = object : BeautyService2.BeautyListener {
        override fun onRelease() {}

        override fun onPanelShow() {}

        override fun onPanelHide() {}

        override fun onReset() {}

        override fun onBeautyTagsChanged(composerBeauty: ComposerBeauty, tags: List<String>) {}

        override fun onBeautyDeselected(composerBeauty: ComposerBeauty) {}

        override fun onBeautyProgressChanging(composerBeauty: ComposerBeauty, progress: Int, tags: List<String>) {}

        override fun onBeautySelected(composerBeauty: ComposerBeauty) {
            if (composerBeauty.isMakeUpNone()) {
                // Selecting the "none" makeup drops every recorded tip state, so hasTips falls to
                // false and the tip is hidden.
                tipStates.clear()
                refreshTips()
            }
        }

        override fun onBeautyProgressChanged(composerBeauty: ComposerBeauty, progress: Int, tags: List<String>) {
            val extra = composerBeauty.composerExtra
            if (extra?.showTips == true) {
                // Any non-zero progress counts as on; for example, progress 30 stores true and
                // progress 0 stores false.
                tipStates[composerBeauty.effect.resourceId] = progress != 0
                refreshTips()
            }
        }

        /**
         * 美颜面板切换逻辑
         */
        override fun onCategorySelected(category: BeautyCategory) {
            // A category switch always dispatches, even when hasTips did not change.
            categoryShowTips = category.beautyCategoryExtra?.showTips == true
            dispatchTipVisibility()
        }
    }

    /**
     * 监听特效列表变化
     */
    fun registerEffectListener() {
        // 有特效列表展示时 不显示文案
        cameraApiComponent.getEffectManager().setEffectListListener(
            object : EffectListListener {
                override fun onEffectsChanged(effects: Array<out EffectItem>?) {
                    // hasEffects is updated even when the throttle skips the dispatch, so the next
                    // dispatch from any source uses the latest value.
                    hasEffects = !effects.isNullOrEmpty()
                    if (checkThrottle()) {
                        dispatchTipVisibility()
                    }
                }
            })
    }

    /**
     * 监听美颜的变化
     */
    fun observeBeautyChanges(lifecycleOwner: LifecycleOwner) {
        beautyApi.beautyManager.composerBeautyData.observe(
            lifecycleOwner,
            object : Observer<LikeSetConcurrentArrayList<ComposerBeauty>> {
                override fun onChanged(t: LikeSetConcurrentArrayList<ComposerBeauty>?) {
                    t?.forEach {
                        if (it?.composerExtra?.showTips == true) {
                            // Same on/off rule as progress changes: progressValue 0 means off;
                            // refreshTips runs once for each tip-enabled item.
                            tipStates[it.effect.resourceId] =
                                it.progressValue != 0
                            refreshTips()
                        }
                    }
                }
            })
    }

    /**
     * 清理特效
     */
    fun clearEffects() {
        cameraApiComponent.getEffectManager().clear()
    }

    /**
     * 节流：距上次通知不足 THROTTLE_DURATION 时返回 false
     */
    private fun checkThrottle(): Boolean {
        val now = System.currentTimeMillis()
        // For example, with the last notice at 5000 and now at 5600, the gap of 600 is under 1000,
        // so this returns false and leaves lastToggleTime unchanged. Because lastToggleTime starts
        // at 0, the first call passes.
        if (now - lastToggleTime < THROTTLE_DURATION) {
            return false
        }
        lastToggleTime = now
        return true
    }

    /**
     * 分发文案展示
     */
    private fun dispatchTipVisibility() {
        // The flags are read when the posted block runs, not when it is posted, and onTipShow is
        // always called on the UI thread.
        ThreadUtils.runOnUiThread {
            if (hasTips && categoryShowTips && !hasEffects) {
                onTipShow(true)
            } else {
                onTipShow(false)
            }
        }
    }

    /**
     * 是否有任意一项开启了tips
     */
    private fun hasAnyTipShown(): Boolean {
        // Returns true as soon as one entry is on; an empty map gives false.
        tipStates.entries.forEach {
            if (it.value) {
                return true
            }
        }
        return false
    }

    /**
     * 刷新tips
     */
    private fun refreshTips() {
        val result = hasAnyTipShown()
        // Dispatching only on a change keeps repeated progress events from calling onTipShow again
        // with the same result.
        if (hasTips != result) {
            hasTips = result
            dispatchTipVisibility()
        }
    }
}
