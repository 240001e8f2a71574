/*
 * A single shared page-load error with code 2, for an item that is not found.
 */
package com.edu.android.h5interactive.api

object PageLoadItemNotFound:PageLoadError(
        2,
        "PageLoadItemNotFount"
)
