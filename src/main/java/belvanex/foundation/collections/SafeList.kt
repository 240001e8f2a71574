package belvanex.foundation.collections

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A list that threads may read and change at once.
 */
class SafeList<E> : CopyOnWriteArrayList<E>()
