/*
 * Process-wide holder for one nullable string, null until something assigns it.
 */
package com.edu.classroom.base.utils

object CurrentValueHolder {
    var value: String? = null
}
