/*
 * Declares the member-injection entry point for HalfGroupStudentChatFloatFragment.
 */
package com.edu.classroom.im.ui.group.info

import com.edu.classroom.im.ui.group.trisplit.HalfGroupStudentChatFloatFragment

interface HalfGroupStudentChatFloatInjector {

    fun inject(fragment: HalfGroupStudentChatFloatFragment)

}
