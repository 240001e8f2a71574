/*
 * Declares one method that injects dependencies into a given GroupingFragment.
 */
package com.edu.classroom.tools.grouping.ui

interface GroupingComponent {
    fun inject(groupFragment: GroupingFragment)
}
