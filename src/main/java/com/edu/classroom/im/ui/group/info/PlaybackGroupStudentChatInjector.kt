/*
 * Declares the member-injection entry point for PlaybackGroupStudentChatFragment.
 */
package com.edu.classroom.im.ui.group.info

import com.edu.classroom.im.ui.group.trisplit.PlaybackGroupStudentChatFragment

interface PlaybackGroupStudentChatInjector {

    fun inject(f: PlaybackGroupStudentChatFragment)

}
