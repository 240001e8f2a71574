/*
 * Hands out the builder that creates a StudentChatSubcomponent.
 */
package com.edu.classroom.im.ui.info

interface StudentChatBuilderProvider {
    fun getStudentChatBuilder():StudentChatSubcomponent.StudentChatSubcomponentBuilder
}
