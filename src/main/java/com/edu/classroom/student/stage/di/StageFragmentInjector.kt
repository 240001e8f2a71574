/*
 * Declares the hook a dependency component uses to inject a StageFragment.
 */
package com.edu.classroom.student.stage.di

import com.edu.classroom.student.stage.StageFragment

interface StageFragmentInjector {
    fun inject(fragment: StageFragment)
}
