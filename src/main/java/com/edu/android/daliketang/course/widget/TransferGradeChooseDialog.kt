/*
 * Shows a grade picker as a dialog fragment. The grades of each Period are flattened into one
 * list, with a period entry followed by its grades, and shown in a three-column grid. onCreate
 * sets the dialog style and onCreateView inflates the layout. onViewCreated then wires the close
 * button, the adapter, the span lookup, the spacing and the tap-outside dismissal. A listener must
 * be set through setOnGradeSelectListener before the view is created, because it is handed to the
 * adapter only once, in onViewCreated.
 */
package com.edu.android.daliketang.course.widget

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.activity.BaseDialogFragment
import com.edu.android.common.manager.adapter.entity.MultiItemEntity
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.adapter.TransferGradeChooseAdapter
import com.edu.android.daliketang.course.callback.GradeSelectListener
import com.edu.android.daliketang.course.entity.GradeItemEntity
import com.edu.android.daliketang.course.entity.Period
import com.edu.android.daliketang.course.entity.PeriodItemEntity
import com.edu.android.utils.ClickIntervalChecker
import org.jetbrains.anko.dip

@SuppressLint("AndroidXValidFragment")
class TransferGradeChooseDialog constructor(
    private val gradeTitle: String,
    private val periods: List<Period>,
    val gradeId: String) :
    BaseDialogFragment() {

    /**
     * Built in onViewCreated from gradeId. Being lateinit, reading it before then throws.
     */
    lateinit var adapter: TransferGradeChooseAdapter
    /**
     * Count of entries given to the adapter, headers and grades together. For example, 2 periods
     * with 3 grades each give 8.
     */
    var size = 0
    var listener: GradeSelectListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.close)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps that ClickIntervalChecker judges too soon after the previous one are
                    // dropped here.
                    if (!ClickIntervalChecker.isIntervalElapsed()) {
                        return
                    }
                    dismiss()
                }
            })

       // An empty title leaves the text set in the layout.
       if(gradeTitle.isNotEmpty()){
           requireView().findViewById<TextView>(R.id.title).text = gradeTitle
       }
        adapter = TransferGradeChooseAdapter(gradeId)
        // Passes the listener as it stands at this moment. A later setOnGradeSelectListener call
        // updates only the field, not the adapter.
        adapter.setGradeSelectListener(listener)
        val mLayoutManager =
            GridLayoutManager(context, 3)
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // grade items take one column, period headers the full row
                return if (adapter.getItemViewType(position) == 2) {
                    1
                } else {
                    3
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object :
            RecyclerView.ItemDecoration() {

            // Type 2 items count from the nearest header above them to get a grid index.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val seatPosition: Int = parent.getChildAdapterPosition(view)
                if (seatPosition == RecyclerView.NO_POSITION) {
                    return
                }

                when (adapter.getItemViewType(seatPosition)) {
                    1 -> {
                        // Type 1 rows get 28dp above them to separate period groups, except the
                        // row at position 0, which gets 20dp.
                        if (seatPosition != 0) {
                            outRect.set(0, view.context.dip(28), 0, 0)
                        } else {
                            outRect.set(0, view.context.dip(20), 0, 0)

                        }
                    }

                    2 -> {
                        var headerPos = seatPosition - 1
                        // The scan stops at index 0 at the latest. When the list is built as
                        // below, index 0 holds the first period entry.
                        while (headerPos > 0 && adapter.getItemViewType(headerPos) != 1) {
                            headerPos--
                        }
                        val firstPos: Int = seatPosition - headerPos - 1
                        // Example: header at 0, grades at 1..3 give indexes 0, 1,
                        // 2. Only index 0 is in the first column and gets no 9dp left gap.
                        if (firstPos % 3 != 0) {
                            outRect.left = view.context.dip(9)
                        }

                    }

                }
            }


        })

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .setLayoutManager(mLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter;
        val list = ArrayList<MultiItemEntity>()
        // Each period is followed by all of its grades. The span lookup and the spacing both rely
        // on this header-then-grades order.
        periods.forEach {
            list.add(PeriodItemEntity(it))
            it.gradeList.forEach { grade ->
                list.add(GradeItemEntity(grade))
            }
        }
        size = list.size

        adapter.setData(list)
        requireView().findViewById<LinearLayout>(R.id.content_view)
            .setOnClickListener(NoOpClickListener)

        // Tapping outside the content dismisses with dismissAllowingStateLoss. The content view's
        // no-op listener keeps taps inside the content from reaching this handler.
        requireView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.course_dialog_transfer_grade_choose, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.share_menu_dialog)
        // Requests full width and a height of 200 pixels, since setLayout takes pixels. The call
        // is skipped while dialog is null.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 200)
    }

    fun setOnGradeSelectListener(listener: GradeSelectListener?) {
        this.listener = listener
    }

    // Consumes clicks on the content so they don't reach the root's dismiss listener
    object NoOpClickListener : View.OnClickListener {

        override fun onClick(v: View?) {

        }
    }
}
