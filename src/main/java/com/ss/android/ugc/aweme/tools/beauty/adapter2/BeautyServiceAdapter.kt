/*
 * Passes each beauty edit callback from BeautyService2 straight on to the BeautyModule it was
 * given, and keeps no state of its own. onStart and onStop do nothing, and the class is open, so a
 * subclass can override any of these forwards.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter2

import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyModule
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService2

open class BeautyServiceAdapter(private val module: BeautyModule) : BeautyService2.BeautyEditCallback {

    override fun onStart() {}

    override fun onStop() {}

    override fun applyNodeIntensity(path: String, nodeTag: String, intensity: Float) {
        module.updateComposerNode(path, nodeTag, intensity)
    }

    override fun applyComposerPaths(paths: List<BeautyComposerInfo>, categoryId: Int) {
        module.setComposerNodes(paths, categoryId)
    }

    /**
     * The old list, new list and category id all go to the module as given; the adapter does not
     * compare them.
     */
    override fun replaceComposerPaths(
        oldPaths: List<BeautyComposerInfo>,
        newPaths: List<BeautyComposerInfo>,
        categoryId: Int
    ) {
        module.replaceComposerNodes(oldPaths, newPaths, categoryId)
    }

    /**
     * Returns the module's exclusion result unchanged, so callers get the same IntArray the module
     * builds.
     */
    override fun getNodeIndices(nodePath: String, nodeKey: String): IntArray {
        return module.checkComposerNodeExclusion(nodePath, nodeKey)
    }

    override fun setBeautyEnabled(enabled: Boolean) {
        module.setAllEnabled(enabled)
    }
}
