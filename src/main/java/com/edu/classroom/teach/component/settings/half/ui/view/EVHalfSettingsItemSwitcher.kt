/*
 * Settings row built on ConstraintLayout, with an icon setter and a per-id view cache.
 * findCachedViewById creates its map on first use and keeps each view it finds, so later lookups
 * for the same id skip findViewById.
 */
package com.edu.classroom.teach.component.settings.half.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap

class EVHalfSettingsItemSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  ConstraintLayout(context, attrs) {

  private var viewCache: HashMap<Int, View?>? = null
  /**
   * If setting the drawable throws, the icon is made INVISIBLE, so it keeps its space in the
   * layout without showing.
   */
  private fun setIconResource(drawable: Drawable?) {
    if (PatchProxy.proxy(arrayOf(drawable), this, changeQuickRedirect, false, 42631).isSupported) {
      return
    }

    try {
      findViewById<ImageView>(R.id.ev_half_settings_item_icon).setImageDrawable(drawable)
      findViewById<ImageView>(R.id.ev_half_settings_item_icon).visibility = View.VISIBLE
    } catch (e: Exception) {
      findViewById<ImageView>(R.id.ev_half_settings_item_icon).visibility = View.INVISIBLE
    }
  }

  fun findCachedViewById(id: Int): View? {
    val proxy = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 42632)
    if (proxy.isSupported) {
      return proxy.result as View?
    }
    // Copied to a local so the null check can smart-cast the mutable field.
    var cache = viewCache
    if (cache == null) {
      cache = HashMap()
      viewCache = cache
    }
    var view = cache[id]
    // Null entries are looked up again; for example, an id found as view V on the first call
    // returns V from the map on the second, while an id never found is searched on every call.
    if (view == null) {
      view = findViewById(id)
      cache[id] = view
    }
    return view
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
