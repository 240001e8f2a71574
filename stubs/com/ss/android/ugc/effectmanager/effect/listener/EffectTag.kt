// Stand-in for the effect SDK's EffectTag listener (com.ss.android.ugc.effectmanager.effect.listener): hears a list
// of effects or why it could not be had.
package com.ss.android.ugc.effectmanager.effect.listener

import com.ss.android.ugc.effectmanager.common.task.ResultCallback
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.model.Effect

interface EffectTag : ResultCallback<List<Effect>> {
    fun onError(e: TaskError)
}
