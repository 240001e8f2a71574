/*
 * Shows a bottom-styled dialog that lists filter items in a two-column grid. Titles span both
 * columns and content items take one column each. onViewCreated builds a FilterAdapter from the
 * constructor data, the current selectId and the click listener. Item decorations space the rows
 * and place each content item in a column. A layout listener keeps the list container no taller
 * than a computed limit.
 */
package com.edu.android.daliketang.pay.filter

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.daliketang.pay.R
import com.edu.android.daliketang.pay.filter.bean.FilterItem
import com.edu.android.daliketang.pay.filter.listener.FilterItemClickListener
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.utils.ResourceUtils
import org.jetbrains.anko.g

/**
 * Title, selection and items live only in this instance. The framework re-creates the dialog
 * through the no-arg constructor, with none of them, so a re-created dialog dismisses itself.
 */
@SuppressLint("AndroidXValidFragment")
class FilterDialog(
  private val titleText: String,
  var selectId: Long?,
  private val data: List<FilterItem>
): BaseDialogFragment() {
  /**
   * An empty title keeps the layout's own title text, because onViewCreated only sets non-empty
   * text.
   */
  constructor() : this("", null, emptyList())

  private var adapter: FilterAdapter? = null

  /**
   * Read only once, when onViewCreated builds the adapter, so it must be assigned before the view
   * is created.
   */
  var onFilterItemClickListener: FilterItemClickListener? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.pay_dialog_filter_layout, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A non-null state means the dialog was restored and its constructor data is gone.
    // dismissAllowingStateLoss avoids an exception if state was already saved.
    if (savedInstanceState != null) {
      dismissAllowingStateLoss()
      return
    }
    //设置列表的最大高度为屏幕高度的2/3减去58
    val recyclerMaxHeight = 2 * n.b(context) / 3 - ResourceUtils.dpToPx(58f)
    // Runs after each layout of the root view and writes a fixed pixel height to the container.
    // For example, with a limit of 1000 px, a container laid out at 1200 px is set to 1000 px, and
    // one at 800 px is set to 800 px.
    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        val measuredHeight = requireView().findViewById<FrameLayout>(R.id.recycler_container).height
        val layoutParams =
          requireView().findViewById<FrameLayout>(R.id.recycler_container).layoutParams
        if (measuredHeight > recyclerMaxHeight) {
          layoutParams.height = recyclerMaxHeight
        } else {
          layoutParams.height = measuredHeight
        }
        requireView().findViewById<FrameLayout>(R.id.recycler_container).layoutParams =
          layoutParams
      }
    })
    requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
      // Taps that arrive before isIntervalElapsed returns true are ignored.
      if (!ClickIntervalChecker.isIntervalElapsed()) {
        return@setOnClickListener
      }
      dismiss()
    }
    if (titleText.isNotEmpty()) {
      requireView().findViewById<TextView>(R.id.title).text = titleText
    }
    adapter = FilterAdapter(
        data,
        selectId,
        onFilterItemClickListener
    )
    // The grid has two spans per row. The span lookup gives content items one span and every other
    // type two spans, so each title fills a whole row.
    val layoutManager = GridLayoutManager(context, 2)
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        return if (adapter?.getItemViewType(position) == 1) 1 else 2
      }
    }
    requireView().findViewById<RecyclerView>(R.id.recycler_view)
      .addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
          outRect: Rect,
          view: View,
          parent: RecyclerView,
          state: RecyclerView.State
        ) {
          super.getItemOffsets(outRect, view, parent, state)
          val position = parent.getChildAdapterPosition(view)
          // The view is not bound to an adapter position, for example while it is being removed,
          // so it gets no offsets.
          if (position == RecyclerView.NO_POSITION) {
            return
          }
          when (adapter?.getItemViewType(position)) {
            0 -> {
              // The first title gets no top gap. Each later title gets g.a(context, 28) above it
              // to separate the groups.
              if (position != 0) {
                outRect.set(0, g.a(view.context, 28), 0, 0)
              }
            }

            1 -> {
              /**
               * 从当前标签位置，寻找最近的Title标签位置之间的差值。
               * 此处的目的是为了找出Item的位置放在那一列，原理就是看当前这个位置相对最近的title标签，是否为偶数
               */
              var lastTitlePosition = -1
              // With a title at 3 and items at 4 and 5: 4 - 3 = 1 is odd, so item 4 is in the
              // first column. 5 - 3 = 2 is even, so item 5 gets the left offset. With no title
              // before it, lastTitlePosition stays -1.
              for (index in (position - 1) downTo 0) {
                if (adapter?.getItemViewType(index) == 0) {
                  lastTitlePosition = index
                  break
                }
              }
              if ((position - lastTitlePosition) % 2 == 0) {
                outRect.left = g.a(view.context, 11)
              }
              outRect.top = g.a(view.context, 8)
            }
          }
        }
      })
    requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
    requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    // Tapping the root view dismisses the dialog. Clicks that child views consume do not reach
    // this listener.
    view.setOnClickListener {
      dismissAllowingStateLoss()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set in onCreate so the style is in place before the dialog is built.
    setStyle(STYLE_NORMAL, R.style.common_dialog_from_bottom)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
