// Stand-in for the effect platform glue's filter effect (com.ss.android.ugc.aweme.effectplatform), outside code that
// can't be had: the effect model the filter box parses its effects as.
package com.ss.android.ugc.aweme.effectplatform

import com.ss.android.ugc.effectmanager.effect.model.Effect

open class FilterEffect : Effect()
