/*
 * Sealed root of wall states; a when over subclasses can be exhaustive.
 */
package com.edu.classroom.wall.data.state

sealed class PhotoWallState
