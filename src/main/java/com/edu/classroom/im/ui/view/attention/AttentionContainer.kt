/*
 * Shows attention prompts one at a time on top of a shared dimming overlay. Callers hand in items
 * through showAttention or enqueueAttention, which post them to a main-looper Handler. The Handler
 * puts each item in a bounded queue and pulls the next one whenever a display slot is free.
 * displayAttention builds a view for the item and adds it to the container. The view's listener
 * fades the overlay in and out, then removes the view, frees the slot and asks the Handler for the
 * next item.
 */
package com.edu.classroom.im.ui.view.attention

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.utils.animatorGroup
import edu.drariza.chat.Attention2Student
import edu.drariza.chat.EmojiType
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class AttentionContainer : FrameLayout {

    // free display slots; a queued item is only shown while one is available
    private val pendingCount = AtomicInteger(1)
    /**
     * Holds at most 100 waiting items; an offer made while it is full returns false and that item
     * is dropped.
     */
    private val queue = ArrayBlockingQueue<AttentionLocalData>(100)
    /**
     * Created on first access, which the constructors trigger through addView, so each instance
     * gets one overlay view.
     */
    private val bgViewLazy: kotlin.Lazy<View> = lazy {
        val bgView = View(context)
        bgView.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        bgView.setBackgroundColor(Color.parseColor("#80000000"))
        bgView.visibility = View.GONE
        // Setting a click listener makes the overlay clickable, so it takes in taps while it is
        // visible instead of passing them to views underneath.
        bgView.setOnClickListener(NoOpClickListener)
        bgView
    }
    // message 0 enqueues msg.obj, message 1 shows the next queued item
    private var handler: Handler? = null

    constructor(context: Context) : super(context) {
        // Added first so the overlay sits at index 0 and every attention view added later draws
        // above it.
        addView(bgView)
        handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                0 -> {
                    // The zero timeout means the call never waits for room in the queue.
                    queue.offer(msg.obj as AttentionLocalData, 0, TimeUnit.MILLISECONDS)
                    // Tries to show the item at once; if the slot is taken, the item waits until
                    // onEnd sends message 1 again.
                    handler?.sendEmptyMessage(1)
                }
                1 -> {
                    // With two items posted quickly, the first drops the count from 1 to 0, so the
                    // second stays queued here until onEnd raises it back to 1.
                    if (pendingCount.get() < 1 || queue.isEmpty()) {
                        return@Callback false
                    }
                    pendingCount.decrementAndGet()
                    // The emptiness check and the poll both run on the main looper, so the poll
                    // returns the item that was just checked for.
                    val data = queue.poll()
                    displayAttention(data, data.needBackground)
                }
            }
            false
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(bgView)
        handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                0 -> {
                    queue.offer(msg.obj as AttentionLocalData, 0, TimeUnit.MILLISECONDS)
                    handler?.sendEmptyMessage(1)
                }
                1 -> {
                    if (pendingCount.get() < 1 || queue.isEmpty()) {
                        return@Callback false
                    }
                    pendingCount.decrementAndGet()
                    val data = queue.poll()
                    displayAttention(data, data.needBackground)
                }
            }
            false
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(bgView)
        handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                0 -> {
                    queue.offer(msg.obj as AttentionLocalData, 0, TimeUnit.MILLISECONDS)
                    handler?.sendEmptyMessage(1)
                }
                1 -> {
                    if (pendingCount.get() < 1 || queue.isEmpty()) {
                        return@Callback false
                    }
                    pendingCount.decrementAndGet()
                    val data = queue.poll()
                    displayAttention(data, data.needBackground)
                }
            }
            false
        })
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        addView(bgView)
        handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                0 -> {
                    queue.offer(msg.obj as AttentionLocalData, 0, TimeUnit.MILLISECONDS)
                    handler?.sendEmptyMessage(1)
                }
                1 -> {
                    if (pendingCount.get() < 1 || queue.isEmpty()) {
                        return@Callback false
                    }

                    pendingCount.decrementAndGet()
                    val data = queue.poll()
                    displayAttention(data, data.needBackground)
                }
            }
            false
        })
    }

    /**
     * Converts a server Attention2Student into local data; emoji types outside the four listed map
     * to Unknown.
     */
    fun showAttention(
        data: Attention2Student,
        needBackground: Boolean
    ) {
        enqueueAttention(
            AttentionLocalData(
                type = when (data.emoji_type) {
                    EmojiType.EmojiTypeFistBump -> AttentionLocalData.Type.FistBump
                    EmojiType.EmojiTypeHead -> AttentionLocalData.Type.Head
                    EmojiType.EmojiTypeHighFive -> AttentionLocalData.Type.HighFive
                    EmojiType.EmojiTypeToast -> AttentionLocalData.Type.Toast
                    else -> AttentionLocalData.Type.Unknown
                },
                content = data.copy,
                url = data.sender_avatar_url,
                attention_type_str = data.attention_type_title,
                attention_desc_str = data.attention_point_title,
                needBackground = needBackground
            ),
            needBackground = needBackground
        )
    }

    /**
     * Stores the background flag on the item itself so the Handler can read it later; posting
     * message 0 puts the queue work on the main thread whatever thread calls this.
     */
    fun enqueueAttention(
        data: AttentionLocalData,
        needBackground: Boolean
    ) {
        data.needBackground = needBackground
        handler?.let {
            val msg = Message.obtain()
            msg.what = 0
            msg.obj = data
            it.sendMessage(msg)
        }
    }


    private fun displayAttention(data: AttentionLocalData, needBackground: Boolean) {
        // Declared before the listener and assigned after the view is built, so onEnd can remove
        // the very view this listener belongs to.
        var dismissListener: AttentionDismissListener? = null
        val listener = object : AttentionViewListener {
            override fun onStart() {
                // The overlay fades in only for items that asked for a background, and fades out
                // again at onShow.
                if (needBackground) {
                    showBackground()
                }
            }

            override fun onShow() {
                if (needBackground) {
                    hideBackground()
                }
            }

            // Releases the slot even when no view was created, so the queue keeps draining.
            override fun onEnd() {
                if (dismissListener != null) {
                    removeView(dismissListener as View)
                }
                pendingCount.incrementAndGet()
                handler?.sendEmptyMessage(1)
            }

            override fun onHide() {

            }
        }
        // Toast items get a notice view; every other type gets an AttentionView.
        dismissListener = when (data.type) {
            AttentionLocalData.Type.Toast -> {
                AttentionNoticeView.Builder(context)
                    .setContent(data.content).setDisplayListener(
                        listener
                    ).build()
            }
            else -> {
                val view = AttentionView.Builder(context)
                    .setContent(data.content).setSelectedIndex(
                        when (data.type) {
                            // Head has no branch of its own, so it falls to else and shares index
                            // 0 with Unknown.
                            AttentionLocalData.Type.Unknown -> {
                                0
                            }
                            AttentionLocalData.Type.FistBump -> {
                                1
                            }
                            AttentionLocalData.Type.HighFive -> {
                                2
                            }
                            else -> {
                                0
                            }
                        }
                    ).setAvatarUrl(data.url).setListener(listener)
                    .setNeedBackground(needBackground)
                    .build()
                // Keeps layout params that the builder already set; otherwise it uses wrap-content
                // params with a negative top margin from n.b.
                view.layoutParams = view.layoutParams as? LayoutParams
                    ?: LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).also {
                        it.setMargins(0, -n.b(view.context, 45F).toInt(), 0, 0)
                    }
                view
            }
        }
        dismissListener?.let {
            val v = it as View
            // The cast requires any existing params to be FrameLayout.LayoutParams, and gravity
            // then centres the view horizontally along its top edge.
            val params =
                (v.layoutParams ?: LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )) as LayoutParams
            params.gravity = Gravity.CENTER_HORIZONTAL
            addView(v, params)
            // Called only after the view is in the container.
            it.onDismiss()
        }
    }

    /**
     * onStart makes the overlay visible at alpha 0 before the 100 ms fade to 1, so it never
     * flashes at full opacity.
     */
    private fun showBackground() {
        animatorGroup {
            onStart = {
                bgView.alpha = 0f
                bgView.visibility = View.VISIBLE
            }
            addAnimator {
                targets = listOf(bgView)
                animateAlpha(0f, 1f)
                duration = 100L
            }
        }.start()
    }

    /**
     * After the 120 ms fade, onEnd sets the overlay to GONE and alpha 0, which leaves it in the
     * same state showBackground expects at its start.
     */
    private fun hideBackground() {
        animatorGroup {
            addAnimator {
                targets = listOf(bgView)
                animateAlpha(1f, 0f)
                duration = 120L
            }
            onEnd = {
                bgView.alpha = 0f
                bgView.visibility = View.GONE
            }
        }.start()
    }


    /**
     * Reading this forces the lazy overlay to be created.
     */
    private val bgView
        get() = bgViewLazy.value

    /**
     * Does nothing on click; it exists only to make the overlay clickable.
     */
    private object NoOpClickListener : OnClickListener {

        override fun onClick(v: View?) = Unit
    }

    companion object
}
