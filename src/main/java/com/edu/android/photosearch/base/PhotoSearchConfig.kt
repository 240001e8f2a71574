/*
 * Mutable process-wide settings. Reporter events read enterFrom when they are sent.
 */
package com.edu.android.photosearch.base

object PhotoSearchConfig {

    var enterFrom: String = "zlink"
    var sourceType: Int = 0
}
