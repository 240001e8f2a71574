/*
 * Holds four parallel arrays in which position i describes one bundled filter across names, paths,
 * ids and labels. Setters are private, and reading an array before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.main

class FilterResources {
    lateinit var names: Array<String>
        private set
    lateinit var paths: Array<String>
        private set
    lateinit var ids: Array<Int>
        private set
    lateinit var labels: Array<String>
        private set
}
