/*
 * A photo wall state with no data, shared as one object.
 */
package com.edu.classroom.wall.data.state

object IdleState : PhotoWallState()
