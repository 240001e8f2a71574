/*
 * Reads and writes the disposable field of a PlaybackMessageRepo through Kotlin's
 * property-reference type, so a bound reference can stand in for that property. Each accessor
 * first asks PatchProxy whether a patch handles the call. The accessor touches the receiver's
 * field directly only when the patch does not handle it.
 */
package edu.jalbelia.classroom.message.repo

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound reference to PlaybackMessageRepo.disposable, used from release().
class PlaybackMessageRepoReleaseRef internal constructor(receiver: PlaybackMessageRepo) :
    MutablePropertyReference0Impl(
    receiver,
    PlaybackMessageRepo::class.java,
    "disposable",
    "getDisposable()Lio/reactivex/disposables/Disposable;",
    0
) {

    /**
     * Shared by get and set, and passed to PatchProxy on every call.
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
            27077
        )
        // A supported result replaces the read, so the repo's field is not read.
        if (patchRedirect.isSupported) {
            return patchRedirect.result
        }
        return (this.receiver as PlaybackMessageRepo).disposable
    }

    /**
     * Null clears the field; a non-null value that is not a Disposable fails the cast with
     * ClassCastException.
     */
    override fun set(obj: Any?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(obj),
                this,
                changeQuickRedirect,
                false,
                27078
            ).isSupported
        ) {
            // Returning here skips the write, so the patch decides the assignment.
            return
        }
        (this.receiver as PlaybackMessageRepo).disposable = obj as Disposable?
    }
}
