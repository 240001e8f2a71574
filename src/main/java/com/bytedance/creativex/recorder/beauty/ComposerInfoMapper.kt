/*
 * Converts beauty composer descriptions into the recorder's ComposerInfo by copying the node path,
 * node tag and extra in that order. The list version maps each element in order into a new mutable
 * list.
 */
package com.bytedance.creativex.recorder.beauty

import com.ss.android.ugc.asve.recorder.effect.composer.ComposerInfo
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautyComposerInfo
import kotlin.jvm.JvmStatic

/**
 * @className: ComposerInfoMapper
 * @packageName: com.bytedance.creativex.recorder.beauty
 */
object ComposerInfoMapper {

    @JvmStatic
    fun toComposerInfo(beautyInfo: BeautyComposerInfo): ComposerInfo =
        ComposerInfo(beautyInfo.nodePath, beautyInfo.nodeTag, beautyInfo.extra)

    fun toComposerInfoList(infoList: List<BeautyComposerInfo>): List<ComposerInfo> =
        mutableListOf<ComposerInfo>().apply {
            // An empty input skips the loop and returns a new empty list.
            infoList.takeIf { it.isEmpty().not() }?.forEach { add(toComposerInfo(it)) }
        }
}
