package belvanex.foundation.collections

import java.util.concurrent.ConcurrentHashMap

/**
 * A map that threads may read and change at once.
 */
class SafeMap<K, V> : ConcurrentHashMap<K, V>()
