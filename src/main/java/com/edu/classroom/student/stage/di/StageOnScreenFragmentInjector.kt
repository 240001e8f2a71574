/*
 * Declares the hook a dependency component uses to inject a StageOnScreenFragment.
 */
package com.edu.classroom.student.stage.di

import com.edu.classroom.student.stage.StageOnScreenFragment

interface StageOnScreenFragmentInjector {
    fun inject(fragment: StageOnScreenFragment)
}
