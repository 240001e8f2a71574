/*
 * Holds three values, and only the third can be reassigned later.
 */
package com.edu.classroom.gesture

class TripleHolder<A, B, C>(
        val first: A,
        val second: B,
        var third: C
)
