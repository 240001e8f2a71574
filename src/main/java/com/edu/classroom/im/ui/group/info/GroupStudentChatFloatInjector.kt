/*
 * Declares the member-injection entry point for GroupStudentChatFloatFragment.
 */
package com.edu.classroom.im.ui.group.info

import com.edu.classroom.im.ui.group.trisplit.GroupStudentChatFloatFragment

interface GroupStudentChatFloatInjector {

    fun inject(fragmnet: GroupStudentChatFloatFragment)

}
