/*
 * A list item that takes up no space. It measures itself with zero specs and ignores data and
 * click listeners.
 */
package com.edu.android.daliketang.course.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.edu.android.common.adapter.AdapterItemView
import com.edu.android.common.adapter.TypedItem
import com.edu.android.common.fragment.OnItemClickListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlaceholderItemView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet), AdapterItemView<TypedItem> {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 5932).isSupported) return
    // Zero specs mean UNSPECIFIED with size 0, so the default measure uses the suggested minimum
    // size. That is 0 unless a minimum size or a background sets one.
    super.onMeasure(0, 0)
  }

  override fun setData(data: TypedItem?) {
    // Empty
  }

  override fun setOnItemClickListener(listener: OnItemClickListener<TypedItem>?) {
    // Empty
  }
}
