/*
 * Holds video preload settings, defaulting to a 5 MiB preload and a 500 MiB LRU limit.
 */
package com.edu.classroom.base.settings

class ClassVideoCacheConfig {
        var preloadEnabled: Boolean = true

        var maxPreloadSize: Int = 5 * 1024 * 1024
        var maxLruSize: Int = 500 * 1024 * 1024
}
