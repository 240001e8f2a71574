/*
 * Declares a single inject method that takes a StudentPhotoWallFragment.
 */
package com.edu.classroom.wall.ui.injection

import com.edu.classroom.wall.ui.StudentPhotoWallFragment

interface StudentPhotoWallFragmentInjector {

    fun inject(fragment: StudentPhotoWallFragment)

}
