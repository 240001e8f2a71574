/*
 * Injection contract that supplies dependencies to a student chat fragment instance.
 */
package com.edu.classroom.im.ui.half.di

import com.edu.classroom.im.ui.half.view.HalfStudentChatFragment

interface StudentChatInjector {

    fun inject(fragment: HalfStudentChatFragment)
}
