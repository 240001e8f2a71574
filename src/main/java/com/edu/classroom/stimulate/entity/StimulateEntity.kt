/*
 * Holds the user id and content; localContent defaults to false.
 */
package com.edu.classroom.stimulate.entity

data class StimulateEntity(
    val uid: String?,
    val stimulateContent: String?,
    val localContent: Boolean = false // 是否来自本地
)
