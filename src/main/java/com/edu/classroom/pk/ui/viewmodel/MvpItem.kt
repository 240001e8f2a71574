/*
 * Holds one user's identity, avatar, like count and whether it was liked.
 */
package com.edu.classroom.pk.ui.viewmodel

data class MvpItem(
    val userId: String,
    val userName: String,
    val avatarUrl: String,
    var likeCount: Int,
    var hasLiked: Boolean
)
