/*
 * Wall state for a page number and an optional large photo id.
 */
package com.edu.classroom.wall.data.state

class PhotoPageState(val page: Int, val largePhotoId: String?) : PhotoWallState()
