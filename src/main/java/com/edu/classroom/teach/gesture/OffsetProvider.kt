/*
 * Supplies the current offset and its upper bound for gesture scrubbing.
 */
package com.edu.classroom.teach.gesture

interface OffsetProvider {

    fun getOffset(): Int

    fun getMaxOffset(): Int
}
