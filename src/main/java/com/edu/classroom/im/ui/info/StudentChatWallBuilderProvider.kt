/*
 * Hands out the builder that creates a StudentChatWallSubcomponent.
 */
package com.edu.classroom.im.ui.info

interface StudentChatWallBuilderProvider {
    fun getStudentChatWallBuilder():StudentChatWallSubcomponent.StudentChatWallSubcomponentBuilder
}
