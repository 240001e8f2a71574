// Stand-in for the effect SDK's ChannelListener (com.ss.android.ugc.effectmanager.effect.listener): hears a panel's
// effect list (a channel) or why it could not be had.
package com.ss.android.ugc.effectmanager.effect.listener

import com.ss.android.ugc.effectmanager.common.task.ResultCallback
import com.ss.android.ugc.effectmanager.common.task.TaskError
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse

interface ChannelListener : ResultCallback<EffectChannelResponse> {
    fun onError(e: TaskError)
}
