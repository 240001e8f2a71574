/*
 * Shows the category switch row. bind copies the CategoryItem status into the button and its
 * on/off label, then installs a change listener. That listener updates the label and passes the
 * category id and new state to the listener set by the adapter. It reports a change only when the
 * adapter's isBinding() returns true.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.tools.beauty.views.SwitchButton

internal class BeautyListSwitchHolder(itemView: View, private val adapter: BeautyListAdapter) : RecyclerView.ViewHolder(itemView) {

  private val switchButton = itemView.findViewById<SwitchButton>(R.id.sb_beauty_switch)

  private val switchText = itemView.findViewById<TextView>(R.id.tv_beauty_switch)

  private var switchListener: ((categoryId: String, checked: Boolean) -> Unit)? = null

  /**
   * Replaced on every bind, so the change listener, which reads this field, reports the category
   * of the item currently bound to this recycled holder.
   */
  private lateinit var beautyListSwitch: CategoryItem

  /**
   * The label strings are looked up once per holder, the first time they are used.
   */
  private val onText: String by lazy { itemView.context.getString(R.string.beauty_switch_on) }

  private val offText: String by lazy { itemView.context.getString(R.string.beauty_switch_off) }

  fun getAdapter(): BeautyListAdapter {
    return adapter
  }

  fun getSwitchListener(): ((categoryId: String, checked: Boolean) -> Unit)? {
    return switchListener
  }

  fun setSwitchListener(listener: ((categoryId: String, checked: Boolean) -> Unit)?) {
    this.switchListener = listener
  }

  fun bind(bean: CategoryItem) {
    beautyListSwitch = bean

    switchButton.setCheckedNoEvent(bean.status)
    switchText.text = if (bean.status) {
      onText
    } else {
      offText
    }

    switchButton.setOnCheckedChangeListener { _, isChecked ->
      if (isChecked) {
        switchText.text = onText
      } else {
        switchText.text = offText
      }

      // onBindViewHolder 过程中不回调
      if (adapter.isBinding()) {
        switchListener?.invoke(beautyListSwitch.categoryId, isChecked)
      }
    }
  }

  companion object {

    fun create(parent: ViewGroup, adapter: BeautyListAdapter): BeautyListSwitchHolder {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.av_layout_beauty_list_switch, parent, false)
      return BeautyListSwitchHolder(view, adapter)
    }
  }
}
