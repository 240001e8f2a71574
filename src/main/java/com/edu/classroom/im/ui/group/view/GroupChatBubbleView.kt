/*
 * Shows a chat message as a floating bubble that grows in with an elastic scale and later shrinks
 * and fades out. The mode picks which of three content views is shown and written to. Message text
 * becomes either a dynamic emoji view or a span string whose matched parts get image spans as
 * bitmaps load. The two animation fields stay set only until their animation ends, which is what
 * isAnimating checks. Bitmap subscriptions pile up in one CompositeDisposable that is cleared when
 * a hide finishes.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.view.StudentChatDynamicEmojiView
import com.facebook.drawee.view.SimpleDraweeView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

class GroupChatBubbleView(context: Context) : FrameLayout(context) {

    /**
     * Every assignment hides all three containers, so show must set the mode before it makes the
     * chosen container visible.
     */
    var mode = MODE.TEACHER
        set(value) {
            field = value
            resetContainers()
        }
    private var viewModelRef: WeakReference<CacheSource>? = null
    /**
     * Reads through a weak reference, so it returns null once the CacheSource is collected;
     * setContent then leaves the text untouched.
     */
    var viewModel: CacheSource?
        get() {
            return viewModelRef?.get()
        }
        set(value) {
            viewModelRef = WeakReference(value)
        }

    /**
     * Each builder is set when its animation is built and set back to null in its onEnd.
     */
    private var showAnimation: AnimatorGroup.AnimatorGroupBuilder? = null
    private var hideAnimation: AnimatorGroup.AnimatorGroupBuilder? = null
    private val disposables = CompositeDisposable()

    private val teacherModeContainer by lazy {
        findViewById<View>(R.id.group_chat_bubble_teacher_container)
    }
    private val teacherAvatarSdv by lazy {
        findViewById<SimpleDraweeView>(R.id.group_chat_bubble_teacher_avatar_sdv)
    }
    private val teacherNameTv by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_teacher_name_tv)
    }
    private val teacherContentTv by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_teacher_content_tv)
    }

    private val memberMineContentTv by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_member_mine_content_tv)
    }
    private val memberOtherContentTv by lazy {
        findViewById<TextView>(R.id.group_chat_bubble_member_other_content_tv)
    }

    private val dynamicEmojiView by lazy {
        findViewById<StudentChatDynamicEmojiView>(R.id.group_chat_bubble_dynamic_emoji_view)
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.group_chat_bubble, this, true)
        clipChildren = false
        clipToPadding = false
        // Starts hidden; the show animation's onStart makes it visible.
        visibility = View.GONE
    }

    /**
     * Both teacher modes share one container, while member modes use their text view as the
     * container itself.
     */
    private fun getCurrentContainer(): View = when (mode) {
        MODE.GROUP_TEACHER,
        MODE.TEACHER -> teacherModeContainer
        MODE.MINE -> memberMineContentTv
        MODE.OTHERS -> memberOtherContentTv
    }

    // Shows the bubble, then hides it again after 3 seconds.
    fun pop(mode: MODE, content: String, teacherAvatarUrl: String? = null, teacherName: String? = null, duration: Long = 400L, doAfterAnim: (() -> Unit)? = null) {
        // With the default duration, the bubble scales in over 400 ms, waits 3000 ms, then shrinks
        // and fades over 180 ms before doAfterAnim runs.
        show(mode, content, teacherAvatarUrl, teacherName, playDuration = duration) {
            hide(3000L) {
                doAfterAnim?.invoke()
            }
        }
    }

    fun show(mode: MODE, content: String, teacherAvatarUrl: String?, teacherName: String?, playDuration: Long, doAfterAnim: (() -> Unit)?) {
        this.mode = mode
        // Must follow the mode assignment, whose setter would otherwise hide this container again.
        getCurrentContainer().visibility = View.VISIBLE
        setContent(content)
        // A null avatar URL or name leaves whatever the previous message set.
        teacherAvatarUrl?.let { teacherAvatarSdv.setImageURI(it) }
        teacherName?.let { teacherNameTv.text = it }
        showInternal(playDuration, doAfterAnim)
    }

    private fun showInternal(playDuration: Long, doAfterAnim: (() -> Unit)?) {
        showAnimation = animatorGroup {
            // Pivot at the top-left corner and zero scale make the bubble grow out from its
            // top-left.
            onStart = {
                pivotX = 0F
                pivotY = 0F
                scaleX = 0F
                scaleY = 0F
                alpha = 1F
                visibility = View.VISIBLE
            }

            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@GroupChatBubbleView)
                    animateScale(0F, 1F)
                    interpolator = ElasticInterpolator(1.865F)
                    duration = playDuration
                }
            }

            // Pins the final scale at exactly 1, whatever value the interpolator ended on.
            onEnd = {
                showAnimation = null
                scaleX = 1F
                scaleY = 1F
                visibility = View.VISIBLE
                doAfterAnim?.invoke()
            }
        }
        showAnimation?.start()
    }

    /**
     * Public entry point, with the shrink-and-fade fixed at 180 ms.
     */
    fun hide(delay: Long, doAfterAnim: (() -> Unit)?) = hide(delay, 180L, doAfterAnim)

    private fun hide(delay: Long, playDuration: Long, doAfterAnim: (() -> Unit)?) {
        hideAnimation = animatorGroup {
            addFloatAnimator(delay)
            addAnimatorSet {
                addAnimator {
                    targets = listOf(this@GroupChatBubbleView)
                    // Runs together with the alpha animator below, so the bubble ends half-size
                    // and fully transparent just before it turns GONE.
                    animateScale(1F, 0.5F)
                    interpolator = PathInterpolatorCompat.create(0.42f, 0f, 1f, 1f)
                    duration = playDuration
                }
                addAnimator {
                    targets = listOf(this@GroupChatBubbleView)
                    animateAlpha(1f, 0f)
                    duration = playDuration
                }
            }
            // Clearing disposables drops bitmap loads still pending, so no span is applied to a
            // hidden bubble.
            onEnd = {
                hideAnimation = null
                visibility = View.GONE
                doAfterAnim?.invoke()
                disposables.clear()
            }
        }
        hideAnimation?.start()
    }

    /**
     * False when both builders are null, that is, when neither animation has been started or both
     * have finished.
     */
    fun isAnimating() = showAnimation?.isRunning() ?: false || hideAnimation?.isRunning() ?: false

    private fun resetContainers() {
        teacherModeContainer.visibility = View.GONE
        memberMineContentTv.visibility = View.GONE
        memberOtherContentTv.visibility = View.GONE
    }

    // Dynamic emoji matches take precedence over plain rich text.
    private fun setContent(content: String) {
        // A null or empty result falls through to rich text; a non-empty one goes to the emoji
        // view and returns early.
        viewModel?.let { model ->
            model.findMatchesAt(content)?.takeIf { it.any() }?.let {
                applyDynamicEmoji(it, content)
                return
            }
        }

        viewModel?.let { model ->
            model.findMatches(content)?.let { applyRichText(it, content) }
        }
    }

    private fun applyDynamicEmoji(it: Sequence<MatchResult>, content: String) {
        dynamicEmojiView.richTextModel = viewModel
        // Only the matched substrings are passed on, in match order.
        dynamicEmojiView.setContent(it.map { it.value }.toList())
    }

    private fun applyRichText(matches: Sequence<MatchResult>?, content: String) {
        // The plain text is shown at once at the end of this method; each bitmap that arrives
        // later adds one span and reassigns the text.
        val spanStringBuilder = SpannableStringBuilder(content)
        matches?.forEach { matchResult ->
            viewModel?.loadBitmap(matchResult.value)?.map {
                val drawable = BitmapDrawable(it)
                drawable.setBounds(0, 0, n.b(context, 40F).toInt(), n.b(context, 40F).toInt())
                ImageSpan(drawable)
            }?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                // MatchResult ranges are inclusive, so a match over 3..7 becomes the span 3 to 8
                // with an exclusive end.
                spanStringBuilder.setSpan(it, matchResult.range.first, matchResult.range.last + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                getContentTv().text = spanStringBuilder
            }, { it.printStackTrace() })?.run { disposables.add(this) }
        }

        getContentTv().text = spanStringBuilder
    }

    /**
     * Same mode mapping as getCurrentContainer, except that teacher modes write into the text view
     * inside the teacher container.
     */
    private fun getContentTv(): TextView = when (mode) {
        MODE.GROUP_TEACHER, MODE.TEACHER -> teacherContentTv
        MODE.MINE -> memberMineContentTv
        MODE.OTHERS -> memberOtherContentTv
    }

    enum class MODE(val value: Int) {
        TEACHER(31),
        GROUP_TEACHER(30),
        MINE(0),
        OTHERS(1)
    }

}
