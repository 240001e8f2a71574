/*
 * A second no-op function object that does nothing when invoked.
 */
package com.edu.classroom.base.ui.extension

object EmptyAnimatorAction2 : () -> Unit {
    override fun invoke() {}
}
