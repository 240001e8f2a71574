/*
 * Feeds a RecyclerView with ComposerBeauty options, with an optional category switch row at index
 * 0. setBeauties rebuilds both the raw beauties list and the items rows. onCreateViewHolder
 * connects switch rows to _innerSetSwitchListener and option rows to _innerListener. Each of these
 * listeners calls the outer callbacks, applies the new state to every row through setSwitchOn,
 * then redraws the whole list. The switch holder reads the binding flag so that changes made while
 * a row is being bound are not reported.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ugc.aweme.beauty.ComposerBeauty
import com.ss.android.ugc.aweme.tools.beauty.api.config.ListConfig
import com.ss.android.ugc.aweme.tools.beauty.isAlbum

/**
 * 列表中有0（可能还有1）个开关、n个选项。
 *
 * [ListConfig.skipDefault] 为 true 时，若首个选项需要展示开关，在 [items] 索引0的位置添加开关的item。
 *
 * 交互时，根据选项所属的分类号修改开关，展示分类开关状态。
 */
class BeautyListAdapter(private val config: ListConfig) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Options in the order passed to setBeauties; getBeauties returns this same list, so callers see
   * later changes to it.
   */
  private val beauties = ArrayList<ComposerBeauty>()

  /**
   * 根据 [ListConfig.skipDefault] 含有0-1个开关，n个选项
   */
  private val items: MutableList<ListItem> = mutableListOf()

  private var beautyClickListener: ((ComposerBeauty, Int) -> Unit)? = null

  private var switchChangeListener: ((String, Boolean, String) -> Unit)? = null

  private var switchFilter: ((categoryId: String) -> Boolean)? = null

  /**
   * onBindViewHolder 执行期间为 false，此时开关变化不回调上层。
   */
  private var binding = false

  /**
   * 总的开关状态，默认开启。
   * 1.点击 beauty item，自动打开开关
   * 2.手动（点击开关）开关都生效
   */
  private var switchOn = true

  /**
   * 点击beauty resource:
   * 1.通知外部点击事件
   * 2.开关关闭时自动打开开关，改变外界的开关状态 & [switchOn]
   */
  private val _innerListener: (ComposerBeauty, Int) -> Unit = { beautyBean, index ->
    beautyClickListener?.invoke(beautyBean, index)

    if (!switchOn) {
      // The third argument tells the outer listener that an option click turned the switch on
      // ("auto"); the switch row reports user changes as "user".
      switchChangeListener?.invoke(beautyBean.categoryId.orEmpty(), true, "auto")
      setSwitchOn(true)
    }

    notifyDataSetChanged()
  }

  /**
   * 点击开关：
   * 1.通知上层改变分类开关状态
   * 2.改变页面开关状态
   */
  private val _innerSetSwitchListener: (String, Boolean) -> Unit = { categoryId, switchOn ->
    switchChangeListener?.invoke(categoryId, switchOn, "user")
    setSwitchOn(switchOn)

    notifyDataSetChanged()
  }

  fun getBeauties(): ArrayList<ComposerBeauty> {
    return beauties
  }

  fun setBeautyClickListener(listener: ((ComposerBeauty, Int) -> Unit)?) {
    beautyClickListener = listener
  }

  fun getBeautyClickListener(): ((ComposerBeauty, Int) -> Unit)? {
    return beautyClickListener
  }

  fun setSwitchChangeListener(listener: ((String, Boolean, String) -> Unit)?) {
    switchChangeListener = listener
  }

  fun getSwitchChangeListener(): ((String, Boolean, String) -> Unit)? {
    return switchChangeListener
  }

  fun setSwitchFilter(listener: ((String) -> Boolean)?) {
    switchFilter = listener
  }

  fun isBinding(): Boolean {
    return binding
  }

  fun setBeauties(beautyBeans: List<ComposerBeauty>) {
    beauties.clear()
    beauties.addAll(beautyBeans)
    items.clear()
    // This call must come after items.clear and before the options are added, because it may
    // insert the switch row at index 0 and it resets switchOn, which each new BeautyItem then
    // copies.
    insertSwitchItem(beautyBeans)
    items.addAll(beautyBeans.map { BeautyItem(it, switchOn) })
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      1 -> BeautyListSwitchHolder
        .create(parent, this)
        .apply {
          setSwitchListener(_innerSetSwitchListener)
        }
      else -> BeautyListViewHolder
        .create(parent, config)
        .apply {
          setListener(_innerListener)
        }
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    return items[position].viewType
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The flag is false while a row is bound and true once binding ends; the switch holder reports
    // changes only when isBinding() returns true.
    binding = false

    // bindItem时一个省事的解决方案
    when (holder) {
      is BeautyListSwitchHolder -> {
        (items[position] as? CategoryItem)?.let {
          holder.bind(it)
        }
      }
      is BeautyListViewHolder -> {
        (items[position] as? BeautyItem)?.let {
          // The flags mark the first row and the last row: with 3 items, position 2 is last; with
          // 1 item, position 0 is first but not last.
          holder.bind(
            it,
            position == 0,
            items.size > 1 && position == items.size - 1
          )
        }
      }
    }

    binding = true
  }

  private fun insertSwitchItem(list: List<ComposerBeauty>) {
    // Reset on every new list, so a list without a switch row shows its options as on.
    switchOn = true

    if (!config.skipDefault) {
      return
    }

    list.firstOrNull()?.let { beauty ->
      // 相册没有 skipDefault 要求
      if (!beauty.isAlbum() && beauty.composerExtra?.showSwitch == true) {
        // With no filter set, the switch starts on; otherwise the filter decides the starting
        // state for this category.
        switchOn = switchFilter?.invoke(beauty.categoryId.orEmpty()) ?: true

        items.add(0, CategoryItem(beauty.categoryId.orEmpty(), switchOn))
      }
    }
  }

  /**
   * 与美化集合中找到对应的索引位置，通知刷新对应的视图
   */
  fun refreshBeauty(composerBeauty: ComposerBeauty) {
    items.indexOfFirst {
      it is BeautyItem && it.composerBeauty == composerBeauty
    }.let {
      // indexOfFirst returns -1 when the option has no row, and this check skips that case.
      if (it in items.indices) {
        notifyItemChanged(it)
      }
    }
  }

  fun setSwitchOn(on: Boolean) {
    switchOn = on

    // Without skipDefault there is no switch row, so only the flag changes and existing rows keep
    // their old beautySwitch value.
    if (!config.skipDefault) {
      return
    }

    items.forEach {
      when (it) {
        is CategoryItem -> it.status = on
        is BeautyItem -> it.beautySwitch = on
      }
    }
  }

  /**
   * 取消选中状态
   */
  fun clearSelection() {
    // This only clears the flags on the options and asks for no redraw, so callers must notify the
    // adapter themselves.
    beauties.forEach {
      it.selected = false
    }
  }
}
