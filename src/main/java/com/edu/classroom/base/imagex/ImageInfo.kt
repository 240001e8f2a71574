/*
 * Records one uploaded image: stored URI, file index and optional parsed metadata.
 */
package com.edu.classroom.base.imagex

data class ImageInfo(
    val uri: String = "",
    private val fileIndex: Int = 0,
    private val metaInfo: ImageMetaInfo? = null
)
