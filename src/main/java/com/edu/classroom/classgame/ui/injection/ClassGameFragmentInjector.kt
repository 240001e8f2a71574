/*
 * Declares one method that receives a ClassGameFragment to inject.
 */
package com.edu.classroom.classgame.ui.injection

import com.edu.classroom.classgame.ui.ClassGameFragment

interface ClassGameFragmentInjector {
    fun inject(fragment: ClassGameFragment)
}
