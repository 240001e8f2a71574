// Stand-in for the recorder tools SDK's filter repository builder (com.ss.android.ugc.aweme.filter.repository.internal
// .main), outside code that can't be had: the repository it builds fetches a panel's filters through the effect
// service the host supplies. Called members only.
package com.ss.android.ugc.aweme.filter.repository.internal.main

import android.content.Context
import com.google.common.base.Supplier
import com.ss.android.ugc.tools.effect.api.EffectManager

class FilterRepositoryBuilder(
    private val context: Context,
    private val effectManager: Supplier<EffectManager>,
    private val panel: Supplier<String>
) {
    fun build() = Repository(effectManager, panel.get())

    class Repository(val effectManager: Supplier<EffectManager>, val panel: String)
}
