/*
 * RxJava predicate that ignores the item and returns the shared flag's value at each test.
 */
package com.edu.classroom.tools.grouping.ui

import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

internal class ExitFlagPredicate<T : Long>(
    private val flag: Ref.BooleanRef
) : Predicate<T> {
    override fun test(it: T): Boolean = flag.element
}
