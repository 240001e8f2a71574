// Stand-in for the effect platform's cache storage (com.ss.ugc.effectplatform.cache), outside code that can't be had:
// a host's cache of the platform's answers by key (its file read as a stream, a text written under a key).
package com.ss.ugc.effectplatform.cache

import java.io.InputStream

interface CacheStorage {
    fun queryToStream(key: String): InputStream?

    fun put(key: String, value: String)
}
