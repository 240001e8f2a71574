/*
 * Controller interface WallViewHolder looks up to set each row's height.
 */
package com.edu.classroom.im.ui.chatwall

interface ItemHeightProvider {

  fun getHeight(): Int
}
