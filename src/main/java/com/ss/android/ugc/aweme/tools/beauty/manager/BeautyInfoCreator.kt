/*
 * Builds a BeautifyInfo of an effect id and its tags from one composer beauty. It records side
 * results in two caller-owned IntRefs. If the beauty has extra data, every extra item yields a tag
 * whose value comes from outer's value provider. The item's resolved value is also compared with
 * its stored value.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautifyInfo
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautifyTag
import kotlin.jvm.internal.Ref

internal class BeautyInfoCreator(
    private val outer: BeautySourceImpl,
    private val beautifyUsed: Ref.IntRef,
    private val beautifyState: Ref.IntRef
) : Function1<ComposerBeauty, BeautifyInfo> {
    override fun invoke(composerBeauty: ComposerBeauty): BeautifyInfo {
        val beautifyTags: MutableList<BeautifyTag> = ArrayList()
        if (outer.hasBeautyExtra(composerBeauty)) {
            val beautyExtra = composerBeauty.beautifyExtra
            val defaultValue = beautyExtra.items
            if (defaultValue != null) {
                for (itemsBean in defaultValue) {
                    val beautyTag = BeautifyTag(
                        itemsBean.tag,
                        outer.getValueProvider(composerBeauty)().toInt()
                    )
                    beautifyTags.add(beautyTag)
                    val itemBeauty = outer.resolveValue(composerBeauty, itemsBean.tag, itemsBean.value)
                    // beautifyUsed is only ever set to 1 here and never reset. Once any item
                    // differs, it stays 1 for later calls that share the same ref.
                    if (itemBeauty != itemsBean.value) {
                        beautifyUsed.element =1
                    }
                }
            }
            // This is set whenever the beauty has extra data, even when items is null and no tags
            // were added.
            beautifyState.element =1
        }
        return BeautifyInfo(
            composerBeauty.effect.effectId,
            beautifyTags
        )
    }
}
