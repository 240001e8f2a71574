/*
 * Two fixed styles, each pairing a shadow color with a background drawable; WallViewHolder also
 * picks the name alpha by style.
 */
package com.edu.classroom.im.ui.chatwall

import android.graphics.Color
import com.edu.android.daliketang.R

sealed class WallItemStyle(val shadowColor: Int, val backgroundRes: Int) {

  object MineStyle : WallItemStyle(Color.parseColor("#77F8A75C"),
      R.drawable.wall_item_mine_bg)

  object OtherStyle : WallItemStyle(Color.parseColor("#77407BD7"),
      R.drawable.wall_item_other_bg)

}
