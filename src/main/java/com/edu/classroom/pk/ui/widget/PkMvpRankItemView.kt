/*
 * Shows one row of an MVP ranking: avatar, name, like count and a like button. The constructor
 * inflates the row layout into this view and applies the non-mine header look. bindRankData then
 * fills the row from an MvpItem, switches between the mine and non-mine header, updates the like
 * visuals until a liked state has been seen, and installs a click listener that hands uid to the
 * caller's OnItemClickListener. Binds with isLikeUpdate set keep the avatar and name from the last
 * full bind.
 */
package com.edu.classroom.pk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.base.ui.utils.TouchFeedback
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.pk.ui.viewmodel.MvpItem
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.layout_mvp_rank_item.view.*

class PkMvpRankItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Shared by all instances. Each guarded method passes it to PatchProxy.isSupport, and when
    // that returns true the call goes to PatchProxy.accessDispatch and the method's own body is
    // skipped.
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // This latches to true once a bind sees mvp.hasLiked. After that, bindRankData skips the whole
    // like-state block, so the thumb animation and like sound play at most once per view.
    private var liked: Boolean = false
    // The setter stores each bind's mvp.userId, and the click listener reads it at click time.
    var uid: String = ""
        set(uid) {
            if (PatchProxy.isSupport(arrayOf<Any>(uid), this, changeQuickRedirect, false, 15163, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(uid), this, changeQuickRedirect, false, 15163, arrayOf<Class<*>>(String::class.java), Void.TYPE)
                return
            }
            field = uid
        }

    init {
        // Inflation comes first because the synthetic view properties used by
        // setupHeaderVisibility and bindRankData resolve children of this view, which exist only
        // once the layout is added.
        LayoutInflater.from(context).inflate(R.layout.layout_mvp_rank_item, this)
        setupHeaderVisibility()
    }

    private fun setupHeaderVisibility() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15164, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15164, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        mineHeaderGroup.visibility = View.GONE
        mvpHeader.visibility = View.VISIBLE
    }

    // With isLikeUpdate set, header visibility, name color, like count and like visuals are
    // refreshed, but the placeholder, avatar URL and name text are left alone. For example, a full
    // bind with hasLiked false shows the shining button, and a later update bind with hasLiked
    // true plays the thumb animation and sound once.
    fun bindRankData(onViewClick: OnItemClickListener, isMine: Boolean, mvp: MvpItem, isLikeUpdate: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any>(onViewClick, (if (isMine) 1 else 0).toByte(), mvp, (if (isLikeUpdate) 1 else 0).toByte()), this, changeQuickRedirect, false, 15165, arrayOf<Class<*>>(OnItemClickListener::class.java, Boolean::class.javaPrimitiveType!!, MvpItem::class.java, Boolean::class.javaPrimitiveType!!), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(onViewClick, (if (isMine) 1 else 0).toByte(), mvp, (if (isLikeUpdate) 1 else 0).toByte()), this, changeQuickRedirect, false, 15165, arrayOf<Class<*>>(OnItemClickListener::class.java, Boolean::class.javaPrimitiveType!!, MvpItem::class.java, Boolean::class.javaPrimitiveType!!), Void.TYPE)
            return
        }
        uid = mvp.userId
        if (isMine) {
            // Both branches set visibility and name color on every bind, so a view rebound from
            // mine to not-mine, or back, drops the other look.
            mineHeaderGroup.visibility = View.VISIBLE
            mvpHeader.visibility = View.GONE

            // The placeholder goes in before the avatar URL set below, so an image from an earlier
            // bind isn't left showing; update binds skip both.
            if (!isLikeUpdate) mvpHeaderMine.setActualImageResource(R.drawable.photo_placeholder)
            mvpName.setTextColor(Color.parseColor("#FF6B00"))

        } else {
            mineHeaderGroup.visibility = View.GONE
            mvpHeader.visibility = View.VISIBLE
            if (!isLikeUpdate) mvpHeader.setActualImageResource(R.drawable.photo_placeholder)
            mvpName.setTextColor(Color.parseColor("#AE561F"))
        }
        if (!isLikeUpdate) {
            if (isMine) mvpHeaderMine.setImageURI(mvp.avatarUrl) else mvpHeader.setImageURI(mvp.avatarUrl)
            mvpName.text = mvp.userName
        }

        // Refreshed on every bind, so counts keep changing after the liked latch stops the like
        // visuals from changing.
        likeCount.text = mvp.likeCount.toString()
        likeIcon.setImageResource(R.drawable.icon_pk_mvp_like_small_enable)
        if (!liked) {
            if (mvp.hasLiked) {
                likeBtn.background = null
                likeShining.cancelAnimation()
                likeShining.visibility = View.GONE
                // Only an update bind animates; a full bind of an already-liked item just hides
                // the thumb, with no sound.
                if (isLikeUpdate) {
                    likeIconThumb.visibility = View.VISIBLE
                    // likeIcon is hidden while the thumb plays and shown again when the animation
                    // ends or is cancelled.
                    likeIconThumb.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            if (PatchProxy.isSupport(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 15168, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)) {
                                PatchProxy.accessDispatch(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 15168, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)
                                return
                            }
                            likeIcon.visibility = View.VISIBLE
                            likeIconThumb.visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: Animator?) {
                            if (PatchProxy.isSupport(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 15169, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)) {
                                PatchProxy.accessDispatch(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 15169, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)
                                return
                            }
                            super.onAnimationStart(animation)
                            SoundPlayer.play(context, R.raw.like_effect)
                            // INVISIBLE rather than GONE keeps likeIcon's space in the layout
                            // while it is hidden.
                            likeIcon.visibility = View.INVISIBLE
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            if (PatchProxy.isSupport(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 15170, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)) {
                                PatchProxy.accessDispatch(arrayOf<Any?>(animation), this, changeQuickRedirect, false, 15170, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)
                                return
                            }
                            super.onAnimationCancel(animation)
                            // Mirrors onAnimationEnd so that a cancelled animation doesn't leave
                            // likeIcon hidden.
                            likeIcon.visibility = View.VISIBLE
                            likeIconThumb.visibility = View.GONE
                        }
                    })
                    likeIconThumb.playAnimation()
                } else {
                    likeIconThumb.cancelAnimation()
                    likeIconThumb.visibility = View.GONE
                }
            } else {
                // Not-liked look: the background comes back, the shine runs, and the thumb is
                // stopped and hidden.
                likeBtn.background = resources.getDrawable(R.drawable.icon_like_enable_bg)
                likeShining.visibility = View.VISIBLE
                likeShining.playAnimation()

                likeIconThumb.cancelAnimation()
                likeIconThumb.visibility = View.GONE

            }
            // While mvp.hasLiked is false this stays false, so later binds keep re-evaluating the
            // like state.
            liked = mvp.hasLiked
        }
        TouchFeedback.attach(likeBtn)
        // Replaced on each bind, and it captures that bind's mvp and onViewClick.
        likeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15171, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 15171, arrayOf<Class<*>>(View::class.java), Void.TYPE)
                    return
                }
                // Clicks that ClickDebouncer rejects are ignored before any like is reported.
                if (!ClickDebouncer.isIntervalElapsed()) {
                    return
                }

                // This mvp comes from the bind that installed the listener, so a row bound with
                // hasLiked true reports no click.
                if (mvp.hasLiked) return
                onViewClick.onItemClick(uid)
            }
        })
    }

    // Receives the uid of the row whose like button was tapped.
    interface OnItemClickListener {
        fun onItemClick(uid: String)
    }
}
