/*
 * Runs the configuration block on a new AnimatorGroup and wraps it in a builder without starting
 * it.
 */
package com.edu.classroom.base.ui.utils

inline fun animatorGroup(init: AnimatorGroup.() -> Unit): AnimatorGroup.AnimatorGroupBuilder {
    val group = AnimatorGroup()
    group.init()
    return AnimatorGroup.AnimatorGroupBuilder(group)
}
