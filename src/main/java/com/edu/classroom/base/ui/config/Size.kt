/*
 * Immutable width and height pair, with value equality from the data class.
 */
package com.edu.classroom.base.ui.config

data class Size(val width: Int, val height: Int)
