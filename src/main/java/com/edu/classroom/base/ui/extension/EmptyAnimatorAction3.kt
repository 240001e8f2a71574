/*
 * A third no-op function object, invoked with no effect at all.
 */
package com.edu.classroom.base.ui.extension

object EmptyAnimatorAction3 : () -> Unit {
    override fun invoke() {}
}
