/*
 * Gives the same access to the disposable field of a PlaybackMessageRepo, as a mutable property
 * reference bound to one receiver. Before doing anything, get and set each hand their arguments to
 * PatchProxy. A supported proxy result is returned in place of the field, or it cancels the write.
 * Otherwise the accessor casts the receiver and uses the field itself.
 */
package edu.jalbelia.classroom.message.repo

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to PlaybackMessageRepo.disposable, used from seekTo().
class PlaybackMessageRepoSeekToRef internal constructor(receiver: PlaybackMessageRepo) :
    MutablePropertyReference0Impl(
    receiver,
    PlaybackMessageRepo::class.java,
    "disposable",
    "getDisposable()Lio/reactivex/disposables/Disposable;",
    0
) {

    /**
     * The one field that get and set both read before reaching the receiver.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun get(): Any? {
        val patchRedirect = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            27079
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result
        }
        return (this.receiver as PlaybackMessageRepo).disposable
    }

    /**
     * Null is accepted and clears the field; any other non-Disposable value throws on the cast.
     */
    override fun set(obj: Any?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(obj),
                this,
                changeQuickRedirect,
                false,
                27080
            ).isSupported
        ) {
            // Patched handling replaces the assignment, so the field keeps its old value.
            return
        }
        (this.receiver as PlaybackMessageRepo).disposable = obj as Disposable?
    }
}
