/*
 * Shows the list supplied by MyGoldDetailViewModel in a RecyclerView, with loading, error and
 * retry states. onCreate wires the views, gets the view model from the injected factory, and
 * observes its data, isLoading and error_ streams, while the retry button calls load again. A
 * scroll listener shows the title once the first row leaves the top, and DivideDecoration draws
 * lines between rows.
 */
package com.edu.android.daliketang.mine.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.depends.DiActivity
import com.edu.android.common.depends.ViewModelFactory
import com.edu.android.common.utils.TouchAreaHelper
import com.edu.android.daliketang.mine.R
import com.edu.android.daliketang.mine.viewmdoel.MyGoldDetailViewModel
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.mine_activity_my_gold.*
import org.jetbrains.anko.AnkoLogger

@RouteUri("//mine/gold_detail")
class MyGoldActivity : DiActivity(), AnkoLogger {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<MyGoldDetailViewModel>

    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Held as a Provider, so the decoration is only obtained when onCreate calls get().
     */
    @Inject
    lateinit var itemDecoration: Provider<DivideDecoration>

    private lateinit var viewModel: MyGoldDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_my_gold)
        backBtn.setOnClickListener { finish() }
        descTv.setOnClickListener { openWebView() }
        TouchAreaHelper.expandTouchAreaDp(descTv)
        errorBtn.setOnClickListener {
            viewModel.load()
        }

        listView.adapter = adapter
        listView.setHasFixedSize(true)
        listView.addItemDecoration(this.itemDecoration.get())
        // errorBtn's click lambda reads this lateinit field, which is assigned only here; that
        // works because clicks can only arrive after onCreate returns.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MyGoldDetailViewModel::class.java)
        viewModel.data.observe(this, Observer {
            adapter.submitList(it)
        })
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // INVISIBLE rather than GONE keeps the title's space in the layout.
                titleTv.visibility = if (isFirstItemScrolledAway()) View.VISIBLE else View.INVISIBLE
            }
        })

        viewModel.isLoading.observe(this, Observer {
            // Starting a load hides errorGroup, so a retry clears the previous error; when loading
            // ends, errorGroup stays as it was until error_ emits.
            loadingView.visibility = if (it) {
                errorGroup.visibility = View.GONE
                View.VISIBLE
            } else View.INVISIBLE
        })

        // Any emission shows errorGroup, whatever its value; only a new load hides it again.
        viewModel.error_.observe(this, Observer {
            errorGroup.visibility = View.VISIBLE
        })
    }

    private fun openWebView() {
        h.a(this, "//browser/webview")
            .a("url", "https://www.app.example/magic/eco/runtime/release/61eea9fa2bdf920355d3f75c?appType=app")
            .a("title", getString(R.string.mine_gold_desc)).a()
    }

    // The first item counts as scrolled away when it is gone or its top lies more than 24 units above the list.
    private fun isFirstItemScrolledAway(): Boolean {
        val holder = listView.findViewHolderForAdapterPosition(0)
        val top = holder?.itemView?.top ?: -1000
        // Negating turns an upward offset into a positive distance: a top of -40 gives 40, which
        // is then compared with the threshold.
        return -top > org.jetbrains.anko.g.a(this, 24)
    }

    // Draws a divider line above every child from the third one on.
    class DivideDecoration @Inject constructor(ctx: Context) : RecyclerView.ItemDecoration() {
        private val dividerBounds = Rect()
        private val paint = Paint()

        @ColorInt
        private val dividerColor: Int
        private val startMargin: Float
        /**
         * Colour, inset and stroke width are read once, so every divider shares them.
         */
        init {
            dividerColor = ctx.resources.getColor(R.color.line_color_l0)
            startMargin = org.jetbrains.anko.g.a(ctx, 20).toFloat()
            paint.color = dividerColor
            paint.strokeWidth = org.jetbrains.anko.g.a(ctx, 0.5f).toFloat()
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.childCount < 3) return
            // Indexes are child positions on screen, not adapter positions, so which rows lack a
            // line changes as the list scrolls.
            for (i in 2 until parent.childCount) {
                val child: View = parent.getChildAt(i)
                drawDivider(c, parent, child)
            }
        }

        private fun drawDivider(canvas: Canvas, parent: RecyclerView, child: View) {
            parent.getDecoratedBoundsWithMargins(child, dividerBounds)
            // The bounds give the laid-out position, so adding translationY keeps the line with
            // its row while the row is animated.
            val t = dividerBounds.top + child.translationY
            // The line is inset by startMargin at both ends; with a width of 1080 and a margin of
            // 60 it runs from 60 to 1020.
            canvas.drawLine(startMargin, t, parent.width - startMargin, t, paint)
        }
    }

    override fun onStop() {
        // There is no super call here, so the base onStop runs only when MyGoldActivityHook calls
        // back into superOnStop.
        MyGoldActivityHook.dispatchPreDraw(this)
    }

    /**
     * The stop hook (MyGoldActivityHook) calls this for the base class's onStop.
     */
    fun superOnStop() {
        super.onStop()
    }
}
