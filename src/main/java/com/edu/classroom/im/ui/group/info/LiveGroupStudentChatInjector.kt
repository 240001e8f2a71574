/*
 * Declares the member-injection entry point for LiveGroupStudentChatFragment.
 */
package com.edu.classroom.im.ui.group.info

import com.edu.classroom.im.ui.group.trisplit.LiveGroupStudentChatFragment

interface LiveGroupStudentChatInjector {

    fun inject(f: LiveGroupStudentChatFragment)
}
