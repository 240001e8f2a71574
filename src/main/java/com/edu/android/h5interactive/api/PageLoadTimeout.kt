/*
 * A single shared page-load error with code 1, for a page load that times out.
 */
package com.edu.android.h5interactive.api

object PageLoadTimeout:PageLoadError(
        1,
        "PageLoadTimeout"
)
