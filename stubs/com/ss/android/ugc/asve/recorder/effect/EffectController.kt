// Stand-in for the recorder SDK's effect controller (com.ss.android.ugc.asve.recorder.effect), the effects engine that
// can't be had: what the camera API hands out to apply effects: the composer's nodes (set, append, replace, check
// exclusion, clear, a listener to the list of effects applied) and its handler that updates one node's value and commits.
package com.ss.android.ugc.asve.recorder.effect

import com.ss.android.ugc.asve.recorder.effect.composer.ComposerInfo
import com.ss.android.ugc.asve.wrap.EffectListListener

interface EffectController {
    fun setComposerNodes(nodes: List<ComposerInfo>, intensity: Int)

    fun appendComposerNodes(nodes: List<ComposerInfo>, intensity: Int)

    fun replaceComposerNodes(oldNodes: List<ComposerInfo>, newNodes: List<ComposerInfo>, intensity: Int)

    fun checkComposerNodeExclusion(nodePath: String, nodeKey: String): IntArray

    fun composerHandler(): ComposerHandler

    /** [listener] hears the effects applied whenever their list changes */
    fun setEffectListListener(listener: EffectListListener)

    /** removes every effect applied */
    fun clear()

    interface ComposerHandler {
        fun updateNodeValue(path: String, nodeTag: String, value: Float)

        fun commit()
    }
}
