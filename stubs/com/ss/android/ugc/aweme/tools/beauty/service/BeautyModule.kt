// Stand-in for the beauty SDK's beauty module (com.ss.android.ugc.aweme.tools.beauty.service), outside code that can't
// be had, written from its implementation (the recorder's RecordBeautyModule): what a beauty panel drives: the basic
// intensities, the panel's flags, and the effects composer's nodes (set, update, append, replace, check exclusion).
// Turning the module on or off does nothing unless an implementation says so.
package com.ss.android.ugc.aweme.tools.beauty.service

import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo

interface BeautyModule {
    fun setEnable(value: Boolean) {}

    fun getSmoothIntensity(): Int

    fun getWhitenIntensity(): Int

    fun getRuddyIntensity(): Int

    fun getSharpenIntensity(): Int

    fun setVisibleFlag(visible: Boolean)

    fun setStateFlag(state: Boolean)

    fun setAllEnabled(enabled: Boolean)

    fun setComposerNodes(nodes: List<BeautyComposerInfo>, intensity: Int)

    fun updateComposerNode(path: String, nodeTag: String, intensity: Float)

    fun appendComposerNodes(nodes: List<BeautyComposerInfo>, intensity: Int)

    fun release()

    fun replaceComposerNodes(oldNodes: List<BeautyComposerInfo>, newNodes: List<BeautyComposerInfo>, intensity: Int)

    fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray
}
