/*
 * Hands out the builder that creates a StudentChatNoticeSubcomponent.
 */
package com.edu.classroom.im.ui.info

interface StudentChatNoticeBuilderProvider {
    fun getStudentChatNoticeBuilder():StudentChatNoticeSubcomponent.StudentChatNoticeSubcomponentBuilder
}
