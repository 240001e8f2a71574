/*
 * A chat bubble that shows a message in one of three layouts (teacher, own, other member) with
 * emoji keys replaced by bitmaps, pops it in with a scale animation and later shrinks and fades it
 * out. show sets the mode, which hides every container, then reveals the one for that mode, fills
 * its text and starts the show animation; pop chains hide onto the end of show. Emoji images load
 * asynchronously from repo, and their subscriptions are held in disposables until a hide finishes.
 */
package com.edu.classroom.base.ui

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.emoji.EmojiBitmapRepository
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class StudyChatBubbleView(context: Context) : FrameLayout(context) {

    /**
     * Teacher and group teacher share one layout; MINE and OTHERS each use a single text view.
     */
    enum class MODE(val value: Int) {
        TEACHER(31),
        GROUP_TEACHER(30),
        MINE(0),
        OTHERS(1)
    }

    /**
     * Each handle is non-null only while its animation group runs, because onEnd resets it, and
     * isAnimating reads them.
     */
    private var showHandle: AnimatorGroup.AnimatorGroupBuilder? = null
    private var hideHandle: AnimatorGroup.AnimatorGroupBuilder? = null

    private val disposables = CompositeDisposable()

    /**
     * Assigning a mode hides all containers, so show must set the mode before making the current
     * container visible.
     */
    var mode: MODE = MODE.TEACHER
        set(value) {
            field = value
            hideAllContainers()
        }

    private val teacherModeContainer: View by lazy {
        findViewById<View>(R.id.group_chat_bubble_teacher_container)
    }
    private val teacherAvatarSdv: SimpleDraweeView by lazy {
        findViewById<SimpleDraweeView>(R.id.group_chat_bubble_teacher_avatar_sdv)
    }
    private val teacherNameTv: TextView by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_teacher_name_tv)
    }
    private val teacherContentTv: TextView by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_teacher_content_tv)
    }
    private val memberMineContentTv: TextView by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_member_mine_content_tv)
    }
    private val memberOtherContentTv: TextView by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_member_other_content_tv)
    }

    /** 当前显示的气泡 */
    private fun getCurrentContainer() =
        when (mode) {
            MODE.GROUP_TEACHER, MODE.TEACHER -> teacherModeContainer
            MODE.MINE -> memberMineContentTv
            MODE.OTHERS -> memberOtherContentTv
        }

    /**
     * The layout is inflated here, before any lazy view lookup above can run; the view starts
     * hidden until show.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.chat_bubble_view, this, true)
        clipChildren = false
        clipToPadding = false
        visibility = View.GONE
    }

    /**
     * After the show animation ends, the bubble stays for 5000 ms, then hides over 180 ms, and
     * only then is doAfterAnim called.
     */
    fun pop(
        mode: MODE,
        content: String,
        avatarUrl: String? = null,
        teacherName: String? = null,
        duration: Long = 400L,
        doAfterAnim: (() -> Unit)? = null
    ) {
        show(mode, content, avatarUrl, teacherName, duration) {
            hide(5000L) {
                doAfterAnim?.invoke()
            }
        }
    }

    fun show(
        mode: MODE,
        content: String,
        avatarUrl: String?,
        teacherName: String?,
        duration: Long,
        doAfterAnim: (() -> Unit)?
    ) {
        this.mode = mode
        getCurrentContainer().visibility = View.VISIBLE
        setContent(content)
        // A null avatar or name leaves the previous image or text in place.
        avatarUrl?.let { teacherAvatarSdv.setImageURI(it) }
        teacherName?.let { teacherNameTv.text = it }
        showInternal(duration, doAfterAnim)
    }

    private fun showInternal(
        playDuration: Long,
        doAfterAnim: (() -> Unit)?
    ) {
        showHandle = animatorGroup {
            // The pivot at 0,0 makes the bubble grow out of its top-left corner, starting from
            // zero size.
            onStart = setOnStart@{
                pivotX = 0f
                pivotY = 0f
                scaleX = 0f
                scaleY = 0f
                visibility = View.VISIBLE
            }
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@StudyChatBubbleView)
                    animateScale(0f, 1f)
                    interpolator = ElasticInterpolator(1.865f)
                    duration = playDuration
                }
            }
            // Scale is set to exactly 1 at the end so the final state does not depend on where the
            // interpolator stops.
            onEnd = setOnEnd@{
                showHandle = null
                scaleX = 1f
                scaleY = 1f
                visibility = View.VISIBLE
                doAfterAnim?.invoke()
            }
        }
        showHandle?.start()
    }

    fun hide(
        delay: Long,
        doAfterAnim: (() -> Unit)?
    ) {
        hideInternal(delay, 180L, doAfterAnim)
    }

    private fun hideInternal(
        delay: Long,
        playDuration: Long,
        doAfterAnim: (() -> Unit)?
    ) {
        // addFloatAnimator(delay) comes before the scale and alpha set, so the delay passes before
        // the bubble shrinks to half size and fades out.
        hideHandle = animatorGroup {
            addFloatAnimator(delay)
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@StudyChatBubbleView)
                    animateScale(1f, 0.5f)
                    interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 1f, 1f)
                    duration = playDuration
                }
                addAnimator {
                    targets = listOf(this@StudyChatBubbleView)
                    animateAlpha(1f, 0f)
                    duration = playDuration
                }
            }
            // The view goes GONE before the callback, so doAfterAnim sees the bubble already
            // hidden.
            onEnd = setOnEnd@{
                hideHandle = null
                visibility = View.GONE
                doAfterAnim?.invoke()
                // clear() keeps the container usable for later bubbles
                disposables.clear()
            }
        }
        hideHandle?.start()
    }

    fun isAnimating(): Boolean =
        showHandle?.isRunning() == true || hideHandle?.isRunning() == true

    private fun hideAllContainers() {
        teacherModeContainer.visibility = View.GONE
        memberMineContentTv.visibility = View.GONE
        memberOtherContentTv.visibility = View.GONE
    }

    /**
     * Matches the bracket, brace, parenthesis, plus, minus and star characters, so each can be
     * prefixed with a backslash and treated literally inside the key pattern.
     */
    private val escapeRegex = Regex("""(\[)|(\])|(\{)|(\})|(\+)|(\-)|(\*)|(\()|(\))""")

    /**
     * Builds one alternation of every escaped repo key, with a "|" between keys and none after the
     * last; for example, the key "[smile]" becomes \[smile\].
     */
    fun getRegex(): Regex {
        val regexString = StringBuffer()
        repo?.listEntries()?.toList()?.map { it.first }?.forEachIndexed { i, key ->
            regexString.append(key.replace(escapeRegex) { "\\" + it.value })
            if (i != repo?.listEntries()?.lastIndex) {
                regexString.append("|")
            }
        }
        return regexString.toString().toPattern().toRegex()
    }

    /**
     * The plain text is shown at once, and each emoji image replaces its key later. For example,
     * in "hi[smile]" the match covers indices 2 to 8, so the span runs from 2 to 9 with an
     * exclusive end.
     */
    private fun setContent(content: String) {
        val builder = SpannableStringBuilder(content)
        getRegex().findAll(content).forEach {
            // Each match loads its bitmap separately. The span is applied on the main thread, and
            // the shared builder is set on the text view again, so spans that arrive earlier stay
            // in place.
            repo?.loadBitmap(it.value)?.map { bitmap ->
                val drawable = BitmapDrawable(bitmap).apply {
                    setBounds(0, 0, bitmap.width, bitmap.height)
                }
                ImageSpan(drawable)
            }?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ span ->
                builder.setSpan(span, it.range.first, it.range.last + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                getContentTv().text = builder
            }, { err -> err.printStackTrace() })?.let { disposable -> disposables.add(disposable) }
        }
        getContentTv().text = builder
    }

    /**
     * Uses the same mode mapping as getCurrentContainer, except that teacher modes write into the
     * content text view inside the teacher container.
     */
    private fun getContentTv() =
        when (mode) {
            MODE.GROUP_TEACHER, MODE.TEACHER -> teacherContentTv
            MODE.MINE -> memberMineContentTv
            MODE.OTHERS -> memberOtherContentTv
        }

    /**
     * With no repository set, no emoji loads are started, and the content keeps its literal text.
     */
    var repo: EmojiBitmapRepository? = null

}
