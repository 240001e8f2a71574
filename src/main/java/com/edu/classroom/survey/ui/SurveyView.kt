/*
 * A sliding survey card for a classroom screen. showSurvey sets it up for one of two survey kinds
 * and makes it visible. The two answer buttons report the choice to a SurveyListener, and a round
 * holder button slides the card sideways out of view and back. The click handlers read shared
 * fields (current type, survey id, room id, the expanded flag and the running ValueAnimator), so
 * the ids they report are the ones from the latest showSurvey. Most methods and listeners first
 * call PatchProxy.proxy and return early when it reports the call as supported, and events go to
 * an optional EventSink.
 */
package com.edu.classroom.survey.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import edu.drariza.survey.SurveyType

import java.util.HashMap

import org.jetbrains.anko.g

/**
 * Inflates classroom_survey into itself with attachToRoot set to true, so the ids used below are
 * looked up under this view.
 */
class SurveyView : ConstraintLayout {
    /**
     * The single animation that slides the card; it is kept so that a later click or
     * applyTypeLayout can cancel it first.
     */
    private var animator: ValueAnimator? = null
    /**
     * Optional event sink set through setLogger; while it is null, each onEvent call is skipped by
     * the safe call.
     */
    private var logger: EventSink? = null

    /**
     * Declared before the init block, so its null initializer runs before init calls
     * getCachedView, because Kotlin runs property initializers and init blocks in source order.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Runs as part of the only constructor and wires the holder toggle and the two answer buttons
     * once.
     */
    init {
        // Must come before any getCachedView call, because the ids exist only after inflation, and
        // the casts below throw if a lookup returns null.
        LayoutInflater.from(context).inflate(R.layout.classroom_survey, this, true)

        (getCachedView(R.id.surveyHolder) as ImageView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // When PatchProxy.proxy reports the call as supported, the handler returns
                        // at once and none of its own body runs; the same guard opens most methods
                        // here, each with its own number.
                        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 40091).isSupported) {
                            return
                        }
                        // The event is logged before expanded flips, so the flag still holds the
                        // state being left. True means the card is slid out, so this click brings
                        // it back and logs the open event.
                        if (surveyType == SurveyType.SurveyType_Acquire) {
                            if (expanded) {
                                logger?.onEvent("student_understand_statistic_open", Bundle().apply {
                                    putString("survey_id", surveyId)
                                })
                            } else {
                                logger?.onEvent("student_understand_statistic_hide", Bundle().apply {
                                    putString("survey_id", surveyId)
                                })
                            }
                        } else if (surveyType == SurveyType.SurveyType_Likes) {
                            // Same pairing for the Likes kind; any other type logs nothing but
                            // still toggles.
                            if (expanded) {
                                logger?.onEvent("student_break_statistic_open", Bundle().apply {
                                    putString("survey_id", surveyId)
                                })
                            } else {
                                logger?.onEvent("student_break_statistic_hide", Bundle().apply {
                                    putString("survey_id", surveyId)
                                })
                            }
                        }
                        // Cancelling before expanded flips means the old animation's cancel
                        // handler sees the state it was heading toward and snaps to it, so the new
                        // animation starts from a settled layout.
                        animator?.cancel()
                        expanded = !expanded
                        // Image level 2 marks the slid-out state and level 1 the resting one.
                        // Rotation is reset to 0 in both branches so that the +180 below always
                        // gives the same start.
                        if (expanded) {
                            (getCachedView(R.id.surveyHolder) as ImageView).setImageLevel(2)
                            (getCachedView(R.id.surveyHolder) as ImageView).rotation = 0f
                            // surveyPart is hidden as soon as sliding out begins, but it is shown
                            // again only in onAnimationEnd, after sliding back finishes.
                            getCachedView(R.id.surveyPart)!!.visibility = View.GONE
                        } else {
                            (getCachedView(R.id.surveyHolder) as ImageView).setImageLevel(1)
                            (getCachedView(R.id.surveyHolder) as ImageView).rotation = 0f
                        }
                        (getCachedView(R.id.surveyHolder) as ImageView)
                                .rotation = (getCachedView(R.id.surveyHolder) as ImageView).rotation + 180

                        // Captured after the +180, so it is 180 on every toggle. The update
                        // listener turns the holder from 180 to 360, and the end and cancel
                        // handlers write 360 directly.
                        val rotation = (getCachedView(R.id.surveyHolder) as ImageView).rotation
                        // Runs a fraction from 0 to 1 over 400 ms; DecelerateInterpolator(3f)
                        // moves most of the travel into the early frames.
                        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(400).apply {
                            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                                override fun onAnimationUpdate(animation: ValueAnimator) {
                                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 40092).isSupported) {
                                        return
                                    }
                                    // translationX is -(measuredWidth - g.a(context, 38f)) scaled
                                    // by value when sliding out and by 1 - value when sliding
                                    // back. Example: a width of 300 with g.a returning 100 gives
                                    // -100 at value 0.5 in either direction, and -200 when fully
                                    // slid out.
                                    val value = animation.animatedValue as Float
                                    // Slides the container to the left, leaving 38dp of it visible
                                    if (expanded) {
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .translationX = -(getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                        .measuredWidth
                                                .minus(g.a(context, 38f)).times(value)
                                    } else {
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .translationX = -(getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                        .measuredWidth
                                                .minus(g.a(context, 38f)).times((1 - value))
                                    }
                                    (getCachedView(R.id.surveyHolder) as ImageView)
                                            .rotation =
                                            rotation + 180 * value
                                }
                            })
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // Writes the final rotation and position directly, so the resting
                                // state does not depend on the last update frame.
                                override fun onAnimationEnd(animation: Animator?) {
                                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 40093).isSupported) {
                                        return
                                    }
                                    (getCachedView(R.id.surveyHolder) as ImageView)
                                            .rotation = rotation + 180
                                    // When slid out, the container is also set to GONE and placed
                                    // at (g.a - width). This is the same spot the last update
                                    // frame reaches, -(width - g.a), written the other way round.
                                    if (expanded) {
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .visibility = View.GONE
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .translationX = -(g.a(context, 38f)
                                                .minus((getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                        .measuredWidth))
                                                .times(-1f)
                                        (getCachedView(R.id.surveyHolderContainer) as FrameLayout)
                                                .setBackgroundResource(R.drawable.classroom_survey_holder_close_bg)
                                    } else {
                                        // Sliding back ends with surveyPart visible again, the
                                        // container at 0 and the normal holder background.
                                        getCachedView(R.id.surveyPart)!!.visibility = View.VISIBLE
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .translationX = 0f
                                        (getCachedView(R.id.surveyHolderContainer) as FrameLayout)
                                                .setBackgroundResource(R.drawable.classroom_survey_holder_normal_bg)
                                    }
                                }

                                // Reached when a later click or applyTypeLayout cancels this
                                // animation. expanded still holds the value this animation was
                                // heading toward, so the view jumps to that end state.
                                override fun onAnimationCancel(animation: Animator?) {
                                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 40094).isSupported) {
                                        return
                                    }
                                    (getCachedView(R.id.surveyHolder) as ImageView)
                                            .rotation = rotation + 180
                                    if (expanded) {
                                        // Unlike the end handler, this branch makes surveyPart
                                        // visible and leaves scalableContainer's visibility
                                        // unchanged.
                                        getCachedView(R.id.surveyPart)!!.visibility = View.VISIBLE
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .translationX = -(g.a(context, 38f)
                                                .minus((getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                        .measuredWidth))
                                                .times(-1f)
                                        (getCachedView(R.id.surveyHolderContainer) as FrameLayout)
                                                .setBackgroundResource(R.drawable.classroom_survey_holder_close_bg)
                                    } else {
                                        (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                                .translationX = 0f
                                        (getCachedView(R.id.surveyHolderContainer) as FrameLayout)
                                                .setBackgroundResource(R.drawable.classroom_survey_holder_normal_bg)
                                    }
                                }

                                // The container is made visible at the start so that sliding back
                                // in can be seen, and the holder uses a separate background while
                                // moving.
                                override fun onAnimationStart(animation: Animator?) {
                                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 40095).isSupported) {
                                        return
                                    }
                                    (getCachedView(R.id.scalableContainer) as ConstraintLayout)
                                            .visibility = View.VISIBLE
                                    (getCachedView(R.id.surveyHolderContainer) as FrameLayout)
                                            .setBackgroundResource(R.drawable.classroom_survey_holder_animate_bg)
                                }
                            })
                            interpolator = DecelerateInterpolator(3f)
                        }
                        animator?.start()
                    }
                })

        (getCachedView(R.id.surveyActionFirst) as TextView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 40096).isSupported) {
                            return
                        }
                        // The listener is told first, with the type and ids stored by the latest
                        // showSurvey. The click event then carries the localized yes text for the
                        // current kind.
                        surveyListener?.onPrimaryAction(surveyType, surveyId, roomId)
                        if (surveyType == SurveyType.SurveyType_Acquire) {
                            logger?.onEvent("student_understand_statistic_click", Bundle().apply {
                                putString("text", this@SurveyView.context.getString(R.string.classroom_survey_acquire_yes))
                                putString("survey_id", surveyId)
                            })
                        } else if (surveyType == SurveyType.SurveyType_Likes) {
                            logger?.onEvent("student_break_statistic_click", Bundle().apply {
                                putString("text", this@SurveyView.context.getString(R.string.classroom_survey_like_yes))
                                putString("survey_id", surveyId)
                            })
                        }
                    }
                })

        (getCachedView(R.id.surveyActionSecond) as TextView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 40097).isSupported) {
                            return
                        }
                        // Mirrors the first button, but reports the secondary action and logs the
                        // no text.
                        surveyListener?.onSecondaryAction(surveyType, surveyId, roomId)
                        if (surveyType == SurveyType.SurveyType_Acquire) {
                            logger?.onEvent("student_understand_statistic_click", Bundle().apply {
                                putString("text", this@SurveyView.context.getString(R.string.classroom_survey_acquire_no))
                                putString("survey_id", surveyId)
                            })
                        } else if (surveyType == SurveyType.SurveyType_Likes) {
                            logger?.onEvent("student_break_statistic_click", Bundle().apply {
                                putString("text", this@SurveyView.context.getString(R.string.classroom_survey_like_no))
                                putString("survey_id", surveyId)
                            })
                        }
                    }
                })
    }

    /**
     * This flag is flipped by the holder click. applyTypeLayout restores the resting look and
     * clears this flag.
     */
    private var expanded: Boolean = false

    /**
     * Receives answer taps; while it is null the buttons only log.
     */
    var surveyListener: SurveyListener? = null

    /**
     * Starts as Unknown, which no type check matches. A click before the first showSurvey
     * therefore passes Unknown to the listener and logs nothing.
     */
    private var surveyType: SurveyType = SurveyType.SurveyType_Unknown
    /**
     * Together with visibility, decides whether showSurvey treats a call as a repeat.
     */
    private var surveyId = ""
    private var roomId = ""

    /**
     * Callbacks for the two answer buttons. Both receive the type, survey id and room id stored by
     * the latest showSurvey.
     */
    interface SurveyListener {
        fun onPrimaryAction(type: SurveyType, surveyId: String, roomId: String)
        fun onSecondaryAction(type: SurveyType, surveyId: String, roomId: String)
    }

    /**
     * Read only by getTeaMonitorParams in this class.
     */
    private var extraParams: MutableMap<String, Any?> = mutableMapOf()

    fun setLogger(logger: EventSink) {
        if (PatchProxy.proxy(arrayOf(logger), this, changeQuickRedirect, false, 40082).isSupported) {
            return
        }
        this.logger = logger
    }

    /**
     * Builds a map with three ids copied from extraParams plus the current surveyId. A key missing
     * from extraParams maps to null rather than being left out.
     */
    private fun getTeaMonitorParams(): Map<String, Any?> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 40084)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as Map<String, Any?>
        }
        val monitorParams = mutableMapOf<String, Any?>()
        monitorParams["banke_id"] = extraParams["banke_id"]
        monitorParams["keshi_id"] = extraParams["keshi_id"]
        monitorParams["keci_id"] = extraParams["keci_id"]
        monitorParams["survey_id"] = surveyId
        return monitorParams
    }

    /**
     * Shows the card for one survey, resets it to the slid-in layout and logs a show event.
     */
    fun showSurvey(type: SurveyType, surveyId: String, roomId: String) {
        if (PatchProxy.proxy(arrayOf(type, surveyId, roomId), this, changeQuickRedirect, false, 40085).isSupported) {
            return
        }
        // Only Acquire and Likes are handled; any other type leaves the visibility and the stored
        // ids untouched.
        if (!isSupportedType(type)) return
        // A repeat for the survey already on screen returns here, so it neither resets the slide
        // state nor logs show twice. Example: calling showSurvey(Acquire, "s1", r) twice while
        // visible stops at this line the second time.
        if (surveyId == this.surveyId && visibility == View.VISIBLE) return
        visibility = View.VISIBLE

        // Stored before applyTypeLayout runs, and read later by the click handlers.
        surveyType = type
        this.surveyId = surveyId
        this.roomId = roomId

        applyTypeLayout(surveyType)
        if (type == SurveyType.SurveyType_Acquire) {
            logger?.onEvent("student_understand_statistic_show", Bundle().apply {
                putString("survey_id", surveyId)
                putString("content", context.getString(R.string.classroom_survey_title_acquire))
            })
        } else if (type == SurveyType.SurveyType_Likes) {
            logger?.onEvent("student_break_statistic_show", Bundle().apply {
                putString("survey_id", surveyId)
                putString("content", context.getString(R.string.classroom_survey_title_like))
            })
        }
    }

    /**
     * Sets the enabled flag on scalableContainer itself; as with any ViewGroup, its children keep
     * their own enabled flags.
     */
    fun setActionViewEnable(value: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (value) 1 else 0).toByte()), this, changeQuickRedirect, false, 40086).isSupported) {
            return
        }
        (getCachedView(R.id.scalableContainer) as ConstraintLayout).isEnabled = value
    }

    /**
     * Gates showSurvey, so only these two types ever reach applyTypeLayout through it.
     */
    private fun isSupportedType(type: SurveyType): Boolean {
        return type == SurveyType.SurveyType_Acquire || type == SurveyType.SurveyType_Likes
    }

    /**
     * Puts the card back in its resting, slid-in state, then styles the title and both buttons for
     * the given type.
     */
    private fun applyTypeLayout(type: SurveyType) {
        if (PatchProxy.proxy(arrayOf(type), this, changeQuickRedirect, false, 40087).isSupported) {
            return
        }
        // As in the holder click, cancelling first lets the cancel handler run with the old flag,
        // and the assignments below then overwrite what it set.
        animator?.cancel()
        expanded = false
        (getCachedView(R.id.surveyHolder) as ImageView).setImageLevel(1)
        // Undoes the GONE set when sliding out starts, in case the card was hidden when a new
        // survey arrived.
        getCachedView(R.id.surveyPart)!!.visibility = View.VISIBLE
        (getCachedView(R.id.surveyHolderContainer) as FrameLayout)
                .setBackgroundResource(R.drawable.classroom_survey_holder_normal_bg)

        (getCachedView(R.id.scalableContainer) as ConstraintLayout).translationX = 0f
        (getCachedView(R.id.scalableContainer) as ConstraintLayout).visibility = View.VISIBLE

        // Acquire uses g.a(context, 37f) for the left padding and icon width. Likes uses 31f for
        // the padding and 27f for the icon width. In both, the second button copies top, right and
        // bottom padding from the first button, and any other type keeps the previous texts.
        when (type) {
            SurveyType.SurveyType_Acquire -> {
                (getCachedView(R.id.surveyTitle) as TextView).setText(context.getString(R.string.classroom_survey_title_acquire))

                (getCachedView(R.id.surveyActionFirst) as TextView).setText(context.getString(R.string.classroom_survey_acquire_yes))
                (getCachedView(R.id.surveyActionFirst) as TextView).setTextColor(ContextCompat.getColorStateList(context, R.color.classroom_survey_acquire_yes_textcolor))
                (getCachedView(R.id.surveyActionFirst) as TextView).background = ContextCompat.getDrawable(context, R.drawable.classroom_survey_acquire_yes_bg)
                (getCachedView(R.id.surveyActionFirst) as TextView).setPadding(g.a(context, 37f),
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingTop,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingRight,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingBottom)

                (getCachedView(R.id.surveyActionFirstIcon) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.classroom_survey_acquire_icon_yes))
                (getCachedView(R.id.surveyActionFirstIcon) as ImageView).layoutParams.width = g.a(context, 37f)

                (getCachedView(R.id.surveyActionSecond) as TextView).setText(context.getString(R.string.classroom_survey_acquire_no))
                (getCachedView(R.id.surveyActionSecond) as TextView).setTextColor(ContextCompat.getColorStateList(context, R.color.classroom_survey_acquire_no_textcolor))
                (getCachedView(R.id.surveyActionSecond) as TextView).background = ContextCompat.getDrawable(context, R.drawable.classroom_survey_acquire_no_bg)
                (getCachedView(R.id.surveyActionSecond) as TextView).setPadding(g.a(context, 37f),
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingTop,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingRight,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingBottom)

                (getCachedView(R.id.surveyActionSecondIcon) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.classroom_survey_acquire_icon_no))
                (getCachedView(R.id.surveyActionSecondIcon) as ImageView).layoutParams.width = g.a(context, 37f)
            }

            SurveyType.SurveyType_Likes -> {
                (getCachedView(R.id.surveyTitle) as TextView).setText(context.getString(R.string.classroom_survey_title_like))

                (getCachedView(R.id.surveyActionFirst) as TextView).setText(context.getString(R.string.classroom_survey_like_yes))
                (getCachedView(R.id.surveyActionFirst) as TextView).setTextColor(ContextCompat.getColorStateList(context, R.color.classroom_survey_like_yes_textcolor))
                (getCachedView(R.id.surveyActionFirst) as TextView).background = ContextCompat.getDrawable(context, R.drawable.classroom_survey_like_yes_bg)
                (getCachedView(R.id.surveyActionFirst) as TextView).setPadding(g.a(context, 31f),
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingTop,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingRight,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingBottom)

                (getCachedView(R.id.surveyActionFirstIcon) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.classroom_survey_like_icon_yes))
                (getCachedView(R.id.surveyActionFirstIcon) as ImageView).layoutParams.width = g.a(context, 27f)

                (getCachedView(R.id.surveyActionSecond) as TextView).setText(context.getString(R.string.classroom_survey_like_no))
                (getCachedView(R.id.surveyActionSecond) as TextView).setTextColor(ContextCompat.getColorStateList(context, R.color.classroom_survey_like_no_textcolor))
                (getCachedView(R.id.surveyActionSecond) as TextView).background = ContextCompat.getDrawable(context, R.drawable.classroom_survey_like_no_bg)
                (getCachedView(R.id.surveyActionSecond) as TextView).setPadding(g.a(context, 31f),
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingTop,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingRight,
                        (getCachedView(R.id.surveyActionFirst) as TextView).paddingBottom)

                (getCachedView(R.id.surveyActionSecondIcon) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.classroom_survey_like_icon_no))
                (getCachedView(R.id.surveyActionSecondIcon) as ImageView).layoutParams.width = g.a(context, 27f)
            }
            else -> {}
        }
    }

    /**
     * Stored ids stay as they are, and because visibility is no longer VISIBLE, a later showSurvey
     * with the same id passes the repeat check and shows the card again.
     */
    fun hide() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 40088).isSupported) {
            return
        }
        visibility = View.GONE
    }

    /**
     * The only constructor takes an AttributeSet, as used when inflating from XML; the init block
     * runs as part of it.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    // Looks up a child view by id, remembering the result for later calls
    fun getCachedView(id: Int): View? {
        // The cache stores each id's lookup result after the first call. A lookup that finds
        // nothing stores null, and since get then also returns null, findViewById runs again on
        // every later call for that id.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 40089)
        if (result.isSupported) {
            return result.result as View?
        }
        // The map is created on the first call, which comes from the init block.
        viewCache ?: let {
            viewCache = HashMap()
        }

        return viewCache?.get(id) ?: findViewById<View>(id).also { viewCache!![id] = it }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
