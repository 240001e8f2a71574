/*
 * Declares one method that receives a HalfClassGameFragment to inject.
 */
package com.edu.classroom.classgame.ui.injection

import com.edu.classroom.classgame.ui.HalfClassGameFragment

interface HalfClassGameFragmentInjector {
    fun inject(fragment: HalfClassGameFragment)
}
