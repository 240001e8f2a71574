package com.edu.classroom.wall.adapter

import androidx.lifecycle.LiveData
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoWallState
import io.reactivex.Completable

interface PhotoWallRepository {
    /**
     * Emits one of the sealed PhotoWallState subtypes: idle, page or uploaded photos.
     */
    fun getWallState(): LiveData<PhotoWallState>

    fun getPhotos(): LiveData<MutableList<PhotoItem>>

    fun loadPhoto(photoId: String): Completable

    fun getPhotoCount(): LiveData<Int>

    /** The wall's likes as shown: the total and the student's own taps. */
    fun getLikeCount(): LiveData<Int>

    /** One tap of the student's like. */
    fun like()

    fun startWatching()

    fun stopWatching()

    fun release()
}
