/*
 * Maps each FSM message to a successful Outcome holding the DoodleState built from its doodleInfo;
 * a single shared instance is passed to map in DoodleViewModel.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.android.common.util.Outcome
import com.edu.android.daliketang.teach.api.model.FSMMessage
import com.edu.android.doodle.model.DoodleState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function

/**
 * The private constructor leaves instance as the only object; the mapper holds no state, so one
 * object serves every stream.
 */
internal class DoodleStateMapper private constructor() : Function<FSMMessage, Outcome<DoodleState>> {
    override fun apply(o: FSMMessage): Outcome<DoodleState> {
        return toDoodleState(o)
    }

    private fun toDoodleState(fsm: FSMMessage): Outcome<DoodleState> {
        if (PatchProxy.isSupport(arrayOf(fsm), this, patchRedirect, false, 3324, arrayOf<Class<*>>(FSMMessage::class.java), Outcome::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(fsm), this, patchRedirect, false, 3324, arrayOf<Class<*>>(FSMMessage::class.java), Outcome::class.java) as Outcome<DoodleState>
        }
        // Always success here; an exception thrown by DoodleState.from travels down the stream as
        // an error, where onErrorReturn in DoodleViewModel turns it into a failure.
        return Outcome.success(DoodleState.from(fsm.doodleInfo))
    }

    companion object
    {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        internal val instance = DoodleStateMapper()
    }
}
