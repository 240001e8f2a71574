/*
 * Like operations a photo wall presenter drives, plus an observable like count.
 */
package com.edu.classroom.wall.adapter

import androidx.lifecycle.LiveData

/**
 * 图钉墙点赞操作的管理者
 */

interface PhotoWallLikeManager {
    val likeCount: LiveData<Int>
    fun resetLikes()
    fun clearLikes()
    fun syncLikes()
    fun release()
    fun startLikes()
}
