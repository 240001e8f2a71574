/*
 * Replaces a ConcurrentRef's value through its AtomicReference, so other threads' get sees it.
 */
package belvanex.foundation.concurrent

object ConcurrentRefs {
    fun <T> set(ref: ConcurrentRef<T>, value: T) {
        ref.ref.set(value)
    }
}
