/*
 * Holds an x,y point in a two-element IntArray, with x at index 0 and y at index 1.
 */
package com.bytedance.em.lib.answer.keyboard.keyboard.coords

object Coordinates {
    fun newCoords(): IntArray {
        return intArrayOf(0, 0)
    }

    fun getX(coords: IntArray) = coords[0]

    fun getY(coords: IntArray) = coords[1]

    fun set(coords: IntArray, x: Int, y: Int) {
        coords[0] = x
        coords[1] = y
    }
}
