/*
 * A no-op function object, usable wherever a () -> Unit is expected.
 */
package com.edu.classroom.base.ui.extension

object EmptyAnimatorAction1 : () -> Unit {
    override fun invoke() {}
}
