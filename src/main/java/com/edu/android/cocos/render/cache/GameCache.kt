/*
 * Keeps loaded game sources in memory, keyed by app id. Each entry holds an expiry time on the
 * elapsed-realtime clock, the business data it was cached with, and the source itself. cache
 * writes entries, findGameCache returns a source only while it is unexpired and its business data
 * matches, and checkExpired removes stale entries and groups them by business data.
 */
package com.edu.android.cocos.render.cache

import android.os.SystemClock
import com.edu.android.cocos.render.core.LoadSource
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object GameCache {
    var gameCacheValidTime: Long = TimeUnit.MINUTES.toMillis(10)

    private val sourceCache =
            ConcurrentHashMap<String, Triple<Long, Any?, LoadSource>>()

    @Synchronized
    fun cache(businessData: Any?, vararg games: LoadSource) {
        // All games in one call share one expiry. For example, caching at elapsed time 1000 with
        // the ten-minute default gives 601000, and lookups after that return null.
        val expire = SystemClock.elapsedRealtime() + gameCacheValidTime
        for (game in games) {
            sourceCache[game.appid] = Triple(expire, businessData, game)
        }
    }

    fun findGameCache(businessData: Any?, gameAppId: String): LoadSource? {
        val cache = sourceCache[gameAppId] ?: return null
        if (SystemClock.elapsedRealtime() > cache.first) return null
        // A null argument matches only a null stored value. Otherwise, equals decides the match.
        if (businessData == null && cache.second == null) {
            return cache.third
        } else if (businessData != null && cache.second != null
                && businessData == cache.second) {
            return cache.third
        }
        return null
    }

    fun checkExpired(): Map<Any?, ArrayList<String>> {
        val map = HashMap<Any?, ArrayList<String>>()
        val current = SystemClock.elapsedRealtime()
        sourceCache.entries.let { sources ->
            val iterator = sources.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Each removed app id is collected under its business data, so callers get the
                // expired ids grouped per business.
                if (entry.value.first < current) {
                    val list = map[entry.value.second] ?: ArrayList()
                    list.add(entry.key)
                    map[entry.value.second] = list
                    iterator.remove()
                }
            }
        }
        return map
    }
}
