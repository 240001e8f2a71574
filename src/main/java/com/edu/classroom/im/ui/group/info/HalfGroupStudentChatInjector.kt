/*
 * Declares the member-injection entry point for HalfGroupStudentChatFragment.
 */
package com.edu.classroom.im.ui.group.info

import com.edu.classroom.im.ui.group.half.HalfGroupStudentChatFragment

interface HalfGroupStudentChatInjector {

    fun inject(fragment: HalfGroupStudentChatFragment)

}
