/*
 * Builds a copy of the current beauty metadata and records in its beautyValid field whether each
 * top-level beauty item is still enabled after exclusion checks, as a comma-separated string of 1
 * and 0. buildBeautyMetadata walks the shared composerBeautyList in order and first sets each
 * item's enable flag to true. It then calls applyExclusive on each updatable item, or on each
 * child of a collection item. applyExclusive asks the module whether the node is excluded and
 * clears enable when it is, so the flags change on the shared items themselves. onBind turns the
 * filter panel back on.
 */
package com.bytedance.creativex.recorder.beauty

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.recorder.filter.api.FilterPanel
import com.google.common.base.Supplier
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyMetadataCopy
import com.ss.android.ugc.aweme.tools.beauty.isCanUpdateComposerNode
import com.ss.android.ugc.aweme.tools.beauty.manager.BeautyExclusiveFlag
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyModule
import com.ss.android.ugc.aweme.tools.beauty.service.BeautyService
import com.ss.android.ugc.tools.utils.ErrorLogger

/**
 * 生成当前美颜数据的拷贝，并记录每项美颜是否生效
 */
class BeautyMetadataBuilder constructor(
    module: BeautyModule,
    filterPanel: FilterPanel?,
    beautyManager: BeautyService,
    logger: ErrorLogger?,
    useQuizNewParams: Supplier<Boolean>?
) :
    BaseQuizManager(module, beautyManager, filterPanel, logger, useQuizNewParams) {

    private val filterApi = filterPanel

    override fun onBind(lifecycleOwner: LifecycleOwner) {
        // Binding always re-enables the filter panel; with a null panel nothing happens.
        filterApi?.setFilterDisable(false)
    }

    override fun buildBeautyMetadata(): BeautyMetadataCopy {
        val copyData = beautyManager.beautySource.metadataCopy

        // Collects one flag per top-level item; for example, three items where only the second is
        // excluded give "1,0,1".
        val builder = StringBuilder()
        val beautyList = beautyManager.beautySource.composerBeautyList
        var isFirstItem = true
        beautyList.indices.forEach {
            /**
             * 先将每项置为可用，再将与其他美颜互斥的项置为不可用
             */
            beautyList[it].enable = true
            if (beautyList[it].isCollectionType()) {
                // A collection with a null or empty child list keeps the enable value of true that
                // was just set.
                if (beautyList[it].childList?.isNotEmpty() == true) {
                    beautyList[it].childList?.indices?.forEach { j ->
                        beautyList[it].childList!![j].enable = true
                        if (beautyList[it].childList!![j].isCanUpdateComposerNode()) {
                            applyExclusive(beautyList[it].childList!![j])
                        }
                    }
                    // A collection counts as enabled only while at least one child survived the
                    // exclusion check.
                    beautyList[it].enable =
                        beautyList[it].childList!!.any { composerBeauty -> composerBeauty.enable }
                }
            } else {
                if (beautyList[it].isCanUpdateComposerNode()) {
                    applyExclusive(beautyList[it])
                }
            }

            // The isFirstItem flag puts a comma before every entry except the first.
            if (!isFirstItem) {
                builder.append(",")
            } else {
                isFirstItem = false
            }
            builder.append(if (beautyList[it].enable) 1 else 0)
        }
        // An empty beauty list gives an empty string here.
        copyData.beautyValid = builder.toString()

        Log.d(
            "BeautyMetadata",
            "beautys name=" + copyData.beautyName + ",strength=" + copyData.beautyStrength + ",id=" + copyData.beautyId + ",md5=" + copyData.beautyRes + ",valid=" + copyData.beautyValid
        )
        return copyData
    }

    private fun applyExclusive(composerBeauty: ComposerBeauty) {
        // With no extra, the node is checked once with an empty key; otherwise each extra item's
        // tag is checked, and a null tag is passed as an empty string.
        if (composerBeauty.extra.isNone()) {
            val flag = module.checkComposerNodeExclusion(
                composerBeauty.effect.unzipPath,
                ""
            )
            /**
             * 返回 [0, EXCLUDE] 时该项被排斥
             */
            if (flag.size == 2 && flag[0] == 0 && flag[1] == BeautyExclusiveFlag.EXCLUDE.flag) {
                composerBeauty.enable = false
            }
        } else {
            // One excluded tag is enough to disable the whole beauty, and later tags cannot enable
            // it again.
            composerBeauty.beautifyExtra.items!!.forEach {
                val flag =
                    module.checkComposerNodeExclusion(
                        composerBeauty.effect.unzipPath,
                        it.tag ?: ""
                    )
                /**
                 * 返回 [0, EXCLUDE] 时该项被排斥
                 */
                if (flag.size == 2 && flag[0] == 0 && flag[1] == BeautyExclusiveFlag.EXCLUDE.flag) {
                    composerBeauty.enable = false
                }
            }
        }
    }
}
