/*
 * Declares injection of a UserQualityFragment, for a Dagger component to implement.
 */
package com.edu.classroom.student.mic

import com.edu.classroom.UserQualityFragment

interface UserQualityInjector {
    fun inject(fragment: UserQualityFragment)
}
