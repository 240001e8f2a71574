/*
 * Wall state with an upload flag and a nullable photo list.
 */
package com.edu.classroom.wall.data.state

class UploadedPhotosState(val hasUpload: Boolean, val photos: MutableList<PhotoItem>?) : PhotoWallState()
