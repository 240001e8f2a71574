/*
 * Acts as a per-item callback. Each invoke builds one BeautifyInfo with the shared creator and
 * appends it to the caller's result list, so entries keep call order.
 */
package com.ss.android.ugc.aweme.tools.beauty.manager

import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.dependence.beauty.data.BeautifyInfo

internal class BeautyInfoCollector(private val result: ArrayList<BeautifyInfo>, private val createBeautyInfo: BeautyInfoCreator) : Function1<ComposerBeauty, Unit> {
    public override fun invoke(composerBeauty: ComposerBeauty) = beautyToBeautyInfo(composerBeauty)

    private fun beautyToBeautyInfo(composerBeauty: ComposerBeauty) {
        result.add(createBeautyInfo.invoke(composerBeauty))
    }
}
