/*
 * Removes, in place through the list's iterator, every element the predicate accepts and returns
 * how many were removed.
 */
package com.edu.android.daliketang.exam.wrong.activity

inline fun <E> ArrayList<E>.removeItems(predicate: (e: E) -> Boolean): Int {
    var c = 0
    val iterator = iterator()
    while (iterator.hasNext()) {
        if (predicate(iterator.next())) {
            iterator.remove()
            c++
        }
    }
    return c
}
