package com.edu.ev.latex.android

/**
 * Kind of an image in question text; each kind has its own size rule in ImageSizeParser.
 */
enum class ImageType {
    COMMON,
    LATEX,
    SLICE,
    CHIP,
    SNAPSHOT,
    TAG
}
