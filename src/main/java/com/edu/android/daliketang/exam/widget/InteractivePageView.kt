/*
 * Hosts one interactive question widget inside a page with rounded corners. bindViewHolder
 * releases any previous holder, resets the start state, shows the loading group and binds the new
 * holder with the shared listener. The holder then drives the page through that listener:
 * onViewAttached adds its content view unseen, onPageReady reveals it, onFailed shows the error
 * group and onAnswerChecked forwards the result to the page listener. The holder is started only
 * when autoStart is set, at most once per binding, and only after a volume check is pending.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.edu.android.daliketang.exam.interactive.LegoBridge
import com.edu.android.daliketang.exam.listener.InteractiveStateListener
import com.edu.android.daliketang.exam.listener.QuestionEventListener
import com.edu.android.daliketang.exam.interactive.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.jetbrains.anko.dip

class InteractivePageView constructor(
        context: Context, attributeSet: AttributeSet? = null)
    : ConstraintLayout(context, attributeSet) {
    /**
     * Every PatchProxy.proxy call in this class receives quickRedirect, and each method returns
     * before its own body when the result reports isSupported.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Being lateinit, this must be set before onPageReady runs with a pending volume check, and
     * before onAnswerChecked, because both read it through getPageListener.
     */
    private lateinit var pageListener: QuestionEventListener
    private var viewHolder: CocosQuestionWidget? = null
    private var contentView: View? = null
    /**
     * Stops startLoading from starting the same holder twice; bindViewHolder resets it for each
     * new holder.
     */
    private var started = false
    private var autoStart = false
    private var pendingVolumeCheck = false

    init {
        inflate(context, R.layout.exam_layout_interactive_paper_loading, this)
        inflate(context, R.layout.exam_view_interactive_page, this)
        findViewById<TextView>(R.id.btnRetry).setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, quickRedirect, false, 8607).isSupported) {
                    return
                }
                findViewById<Group>(R.id.errorGroup).visibility = View.GONE
                findViewById<Group>(R.id.loadingGroup).visibility = View.GONE
                viewHolder?.unbind()
            }

        })
        LegoBridge.prepare()
    }

    fun getPageListener(): QuestionEventListener {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8595)
        if (result.isSupported) {
            return result.result as QuestionEventListener
        }
        return pageListener
    }

    fun setPageListener(pageListener: QuestionEventListener) {
        if(PatchProxy.proxy(arrayOf(pageListener), this, quickRedirect, false, 8596).isSupported) {
            return
        }
        this.pageListener = pageListener
    }

    fun bindViewHolder(holder: CocosQuestionWidget,autoStart: Boolean, index: Int, count: Int) {
        // Boolean arguments are passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(arrayOf(holder, (if (autoStart) 1 else 0).toByte(), index, count), this, quickRedirect, false, 8597).isSupported) {
            return
        }
        // The old holder is released and started is cleared first, so the new holder can be
        // started by startLoading.
        viewHolder?.release()
        started = false
        contentView?.let {
            // the content view was added to the container, not to this view
            findViewById<FrameLayout>(R.id.container).removeView(it)
            contentView = null
        }
        viewHolder = holder;
        this.autoStart = autoStart
        // index is zero-based, so index 2 with count 10 shows "3/10"; the label stays hidden until
        // onPageReady.
        findViewById<TextView>(R.id.tvIndex).text = "${index + 1}/$count"
        findViewById<TextView>(R.id.tvIndex).visibility = View.GONE
        // listener is already initialized at construction, so it is ready here even though it is
        // declared further down.
        holder.listener = listener
        // setPendingVolumeCheck reads this visibility to tell whether loading has finished.
        findViewById<Group>(R.id.loadingGroup).visibility = View.VISIBLE

        holder.bind()
    }

    private fun startLoading() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8598).isSupported) {
            return
        }
        // The !! assumes bindViewHolder has run before this is reached.
        if (!started && autoStart) {
            started = true
            viewHolder!!.start()
        }
    }

    fun setPendingVolumeCheck(pending: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (pending) 1 else 0).toByte()), this, quickRedirect, false, 8599).isSupported) {
            return
        }
        this.pendingVolumeCheck = pending
        // If loading is already done, the holder starts now; if it is still loading, onPageReady
        // starts it after asking for the volume check.
        if (pending && findViewById<Group>(R.id.loadingGroup).visibility != View.VISIBLE) {
            startLoading()
        }
    }

    private val listener =  object: InteractiveStateListener {
        override fun onViewAttached(contentView: View) {
            if (PatchProxy.proxy(arrayOf(contentView), this, quickRedirect, false, 8611).isSupported) {
                return
            }
            this@InteractivePageView.contentView = contentView
            // Kept transparent while the loading group shows; onPageReady sets alpha back to 1.
            contentView.alpha = 0f
            findViewById<FrameLayout>(R.id.container).addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        override fun onPageReady() {
            if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8608).isSupported) {
                return
            }
            this@InteractivePageView.findViewById<Group>(R.id.loadingGroup).visibility = View.GONE
            this@InteractivePageView.findViewById<TextView>(R.id.tvIndex).visibility = View.VISIBLE
            this@InteractivePageView.contentView?.alpha = 1f;

            // With a pending check, the page listener is asked to check the volume first, and the
            // holder is started 300 ms later.
            if (pendingVolumeCheck == true) {
                getPageListener().onCheckVolume()

                this@InteractivePageView.postDelayed(object : Runnable {
                    override fun run() {
                        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8612).isSupported) {
                            return
                        }
                        startLoading()
                    }
                }, 300)
            }
        }

        override fun onFailed(code: String, message: String, extra: String, statusCode: Int) {
            if (PatchProxy.proxy(arrayOf(code, message, extra, statusCode), this, quickRedirect, false, 8609).isSupported) {
                return
            }
            this@InteractivePageView.findViewById<Group>(R.id.loadingGroup).visibility = View.GONE
            this@InteractivePageView.findViewById<Group>(R.id.errorGroup).visibility = View.VISIBLE
        }

        override fun onAnswerChecked(isRight: Boolean) {
            if (PatchProxy.proxy(arrayOf((if (isRight) 1 else 0).toByte()), this, quickRedirect, false, 8610).isSupported) {
                return
            }
            // Reports the answer together with the question of the holder bound at that moment.
            getPageListener().onSubmitQuestion(this@InteractivePageView, isRight, viewHolder!!.question)
        }
    }

    private val clipPath = Path()
    private val clipBounds = RectF()
    public override fun dispatchDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, quickRedirect, false, 8600).isSupported) {
            return
        }
        // The clip is rebuilt on each draw from the measured size, so it follows size changes;
        // with a density of 2, dip(8) gives a 16 px corner radius.
        clipBounds.set(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        val radius = context.dip(8).toFloat()
        clipPath.reset()
        clipPath.addRoundRect(clipBounds, radius, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
    }

    public override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8601).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Leaving the window releases the holder, but viewHolder stays set.
        unbind()
    }

    fun unbind() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8602).isSupported) {
            return
        }
        viewHolder?.release()
    }

    fun resume() {
        if (PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 8603).isSupported) {
            return
        }
        viewHolder?.pause();

    }

}
