/*
 * Exposes the effects of an EffectChannelModel as a function that returns them typed as
 * FilterEffect.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

import com.ss.android.ugc.aweme.effectplatform.FilterEffect
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelModel

class FilterBoxEffects {

    class EffectListProvider(private val model: EffectChannelModel) : () -> List<FilterEffect> {

        override fun invoke(): List<FilterEffect> {
            // Type erasure leaves the elements unchecked here, so a non-FilterEffect item fails
            // only when it is later read as one.
            return model.effects as List<FilterEffect>
        }
    }
}
