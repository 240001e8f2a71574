/*
 * Turns a stream error into a failed Outcome of DoodleState, so a single shared instance can be
 * given to onErrorReturn.
 */
package com.edu.android.daliketang.teach.playback.viewmodel

import com.edu.android.common.util.Outcome
import com.edu.android.doodle.model.DoodleState
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function

internal class ErrorStateMapper : Function<Throwable, Outcome<DoodleState>> {
    override fun apply(o: Throwable): Outcome<DoodleState> {
        return toErrorState(o)
    }

    private fun toErrorState(e: Throwable): Outcome<DoodleState> {
        if (PatchProxy.isSupport(arrayOf(e), this, patchRedirect, false, 3325, arrayOf<Class<*>>(Throwable::class.java), Outcome::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(e), this, patchRedirect, false, 3325, arrayOf<Class<*>>(Throwable::class.java), Outcome::class.java) as Outcome<DoodleState>
        }
        // With onErrorReturn the stream emits this one failure and then completes, so no further
        // FSM messages are mapped after an error.
        return Outcome.failure(e)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        internal val instance = ErrorStateMapper()
    }
}
