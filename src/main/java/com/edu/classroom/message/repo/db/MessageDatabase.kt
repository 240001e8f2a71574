/*
 * Hands out the two DAOs from one database object: one for message rows and one for per-user
 * playback info.
 */
package com.edu.classroom.message.repo.db

import com.edu.classroom.message.repo.db.dao.MessageDao
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao

interface MessageDatabase {
    fun messageDao(): MessageDao

    fun playbackInfoDao(): PlaybackInfoDao
}
