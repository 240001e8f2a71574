/*
 * Declares a start/stop lifecycle plus LiveData streams of media ids, media data and player
 * status.
 */
package com.edu.classroom.classvideo.api

import androidx.lifecycle.LiveData

interface MediaDataState {
    fun start()
    fun stop()

    val mediaIds: LiveData<List<String>>
    val mediaData: LiveData<FSMMediaData>
    val mediaStatus: LiveData<VideoPlayInfo>
    val fsmPlayerStatus: LiveData<VideoInfo>
}
