/*
 * Implements BeautyModule for the recorder by passing composer-node operations to
 * EffectController. BeautyComposerInfo lists are converted through ComposerInfoMapper before they
 * are handed on. The intensity getters return private level fields that start at 0. The visible,
 * state and enable flag setters only store their values in this class. checkComposerNodeExclusion
 * is the query that BeautyMetadataBuilder relies on to mark excluded beauty items.
 */
package com.bytedance.creativex.recorder.beauty

import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.ss.android.ugc.asve.recorder.effect.EffectController
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyModule

class RecordBeautyModule(
    private val beautyLogicComponent: RecordBeautyLogicComponent,
    private val cameraApi: CameraRecorder,
    private val effectController: EffectController,
    private val preferences: RecordBeautyPreferences,
    private val mirrorEnabled: Boolean,
    private val ulikeParams: ULikParams?
) : BeautyModule {

    private var skinSmoothLevel = 0
    private var whitenLevel = 0
    private var ruddyLevel = 0
    private var sharpenLevel = 0

    private var stateFlag = false
    private var visibleFlag = true
    private var primaryEnabled = true
    private var secondaryEnabled = true

    /**
     * Delegates to the BeautyModule default implementation.
     */
    override fun setEnable(value: Boolean) = super.setEnable(value)

    override fun getSmoothIntensity() = skinSmoothLevel

    override fun getWhitenIntensity() = whitenLevel

    override fun getRuddyIntensity() = ruddyLevel

    override fun getSharpenIntensity() = sharpenLevel

    override fun setVisibleFlag(visible: Boolean) {
        this.visibleFlag = visible
    }

    override fun setStateFlag(state: Boolean) {
        this.stateFlag = state
    }

    fun setPrimaryEnabled(enabled: Boolean) {
        this.primaryEnabled = enabled
    }

    fun setSecondaryEnabled(enabled: Boolean) {
        this.secondaryEnabled = enabled
    }

    /**
     * Sets the primary and secondary flags to the same value.
     */
    override fun setAllEnabled(enabled: Boolean) {
        setPrimaryEnabled(enabled)
        setSecondaryEnabled(enabled)
    }

    override fun setComposerNodes(
        nodes: List<BeautyComposerInfo>,
        intensity: Int
    ) {
        effectController.setComposerNodes(
            ComposerInfoMapper.toComposerInfoList(nodes),
            intensity
        )
    }

    override fun updateComposerNode(path: String, nodeTag: String, intensity: Float) {
        // Each single node update is followed by its own commit on the same composer handler.
        effectController.composerHandler().apply {
            updateNodeValue(path, nodeTag, intensity)
            commit()
        }
    }

    override fun appendComposerNodes(
        nodes: List<BeautyComposerInfo>,
        intensity: Int
    ) {
        effectController.appendComposerNodes(
            ComposerInfoMapper.toComposerInfoList(nodes),
            intensity
        )
    }

    override fun release() {
    }

    override fun replaceComposerNodes(
        oldNodes: List<BeautyComposerInfo>,
        newNodes: List<BeautyComposerInfo>,
        intensity: Int
    ) {
        // The old and new lists are converted separately and passed on with one shared intensity.
        effectController.replaceComposerNodes(
            ComposerInfoMapper.toComposerInfoList(oldNodes),
            ComposerInfoMapper.toComposerInfoList(newNodes),
            intensity
        )
    }

    /**
     * Returns the controller's array as it is; BeautyMetadataBuilder treats a two-element result
     * of 0 and the EXCLUDE flag as excluded.
     */
    override fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray =
        effectController.checkComposerNodeExclusion(nodePath, nodeKey)
}
