/*
 * A single reset operation, shared by controllers that can be reset.
 */
package com.edu.android.h5interactive.api

interface Resettable {
    fun reset()
}
