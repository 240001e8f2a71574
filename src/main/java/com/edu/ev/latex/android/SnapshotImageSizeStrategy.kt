package com.edu.ev.latex.android

/** Which of a snapshot image's sizes is picked for the screen's density: the nearest, or the next higher. */
enum class SnapshotImageSizeStrategy {
    DPI_NEAREST, DPI_HIGHER
}
