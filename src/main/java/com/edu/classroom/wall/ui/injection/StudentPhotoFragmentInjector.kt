/*
 * Declares a single inject method that takes a StudentPhotoFragment.
 */
package com.edu.classroom.wall.ui.injection

import com.edu.classroom.wall.ui.StudentPhotoFragment

interface StudentPhotoFragmentInjector {

    fun inject(fragment: StudentPhotoFragment)

}
