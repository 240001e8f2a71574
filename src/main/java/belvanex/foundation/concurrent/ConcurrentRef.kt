package belvanex.foundation.concurrent

import java.util.concurrent.atomic.AtomicReference

/**
 * A value shared between threads; ConcurrentRefs changes it.
 */
class ConcurrentRef<T>(initial: T) {
    internal val ref = AtomicReference(initial)

    fun get(): T = ref.get()
}
