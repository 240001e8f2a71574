// Stand-in for the beauty SDK's beauty panel service (com.ss.android.ugc.aweme.tools.beauty.service), outside code
// that can't be had: the panel a beauty panel builder makes. Its listener (written from the recorder's tip
// controller, which implements it) is told of the panel's life and of each beauty or category chosen or changed; its
// edit callback (written from the service adapter, which implements it) applies what the panel edits to the effects
// composer. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.service

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import com.ss.android.ugc.aweme.tools.beauty.BeautyCategory

interface BeautyService2 {

    interface BeautyListener {
        fun onRelease()

        fun onPanelShow()

        fun onPanelHide()

        fun onReset()

        fun onBeautyTagsChanged(composerBeauty: ComposerBeauty, tags: List<String>)

        fun onBeautyDeselected(composerBeauty: ComposerBeauty)

        fun onBeautyProgressChanging(composerBeauty: ComposerBeauty, progress: Int, tags: List<String>)

        fun onBeautySelected(composerBeauty: ComposerBeauty)

        fun onBeautyProgressChanged(composerBeauty: ComposerBeauty, progress: Int, tags: List<String>)

        fun onCategorySelected(category: BeautyCategory)

        /** the user confirmed or cancelled the panel's reset dialog */
        fun onConfirm() {}

        fun onCancel() {}
    }

    interface BeautyEditCallback {
        fun onStart()

        fun onStop()

        fun applyNodeIntensity(path: String, nodeTag: String, intensity: Float)

        fun applyComposerPaths(paths: List<BeautyComposerInfo>, categoryId: Int)

        fun replaceComposerPaths(oldPaths: List<BeautyComposerInfo>, newPaths: List<BeautyComposerInfo>, categoryId: Int)

        fun getNodeIndices(nodePath: String, nodeKey: String): IntArray

        fun setBeautyEnabled(enabled: Boolean)
    }
}
