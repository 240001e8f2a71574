/*
 * Renders one row of an MVP ranking: an avatar, a name, a like count and a like button whose look
 * depends on whether the viewer has already liked this user. The layout is inflated once at
 * construction, and initHeader puts it in the other-user state. bindData then reconfigures the
 * children on each call, so one view can be rebound to another item. Two pieces of state last
 * between binds: uid, which the like click reports, and the liked flag, which stops the like-state
 * visuals from being redone. Each method first calls PatchProxy and returns at once when the
 * result reports isSupported.
 */
package com.edu.classroom.pk.ui.view.widget

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.base.ui.utils.TouchAreaUtils
import com.edu.classroom.pk.ui.viewmodel.MvpItem
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class PkMvpRankItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Callback for the like button; receives the uid held by this view when a click is accepted.
     */
    interface OnViewClickListener {
        fun onViewClick(uid: String)
    }

    companion object {
        @JvmField var patchRedirect: ChangeQuickRedirect? = null
    }

    
    /**
     * User id of the bound item; bindData sets it and the click handler reads it at click time, so
     * a click reports the id from the latest bind.
     */
    var uid: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, com.edu.classroom.pk.ui.view.widget.PkMvpRankItemView.patchRedirect, false, 36414).isSupported) {
                return
            }
            field = value
        }

    /**
     * Becomes true after a bind whose item has hasLiked set; from then on bindData skips the
     * like-state block, so later binds neither replay the thumb animation nor restore the button
     * background.
     */
    private var liked = false

    init {
        // Inflating with this as the root attaches the layout's children to this view, which every
        // findViewById call below relies on.
        LayoutInflater.from(context).inflate(R.layout.layout_mvp_rank_item, this)
        initHeader()
    }

    private fun initHeader() {
        if (PatchProxy.proxy(emptyArray(), this, com.edu.classroom.pk.ui.view.widget.PkMvpRankItemView.patchRedirect, false, 36415).isSupported) {
            return
        }
        // Starts in the other-user header state: the own-header group is hidden and the avatar
        // view is shown, the same as bindData does when mine is false.
        findViewById<Group>(R.id.mineHeaderGroup).visibility = View.GONE
        findViewById<SimpleDraweeView>(R.id.mvpHeader).visibility = View.VISIBLE
    }

    /**
     * mine selects which header is shown and the name color. Example: on a fresh view with mine
     * false, hideInfo false and hasLiked true, mvpHeader shows the item's avatar, the shining
     * animation and the thumb are stopped and hidden, and liked becomes true.
     */
    fun bindData(onViewClick: com.edu.classroom.pk.ui.view.widget.PkMvpRankItemView.OnViewClickListener, mine: Boolean, mvpItem:
    MvpItem, hideInfo: Boolean) {
        if (PatchProxy.proxy(arrayOf(onViewClick, mine, mvpItem, hideInfo), this, com.edu.classroom.pk.ui.view.widget.PkMvpRankItemView.patchRedirect, false, 36416).isSupported) {
            return
        }
        uid = mvpItem.userId
        if (mine) {
            findViewById<Group>(R.id.mineHeaderGroup).visibility = View.VISIBLE
            findViewById<SimpleDraweeView>(R.id.mvpHeader).visibility = View.GONE
            findViewById<TextView>(R.id.mvpName).setTextColor(Color.parseColor("#FF6B00"))
        } else {
            findViewById<Group>(R.id.mineHeaderGroup).visibility = View.GONE
            findViewById<SimpleDraweeView>(R.id.mvpHeader).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mvpName).setTextColor(Color.parseColor("#AE561F"))
        }
        // When hideInfo is true, the avatar and name keep whatever an earlier bind set.
        if (!hideInfo) {
            if (mine) {
                // Uses ?. so a missing mvpHeaderMine view skips the avatar load instead of
                // throwing.
                findViewById<SimpleDraweeView>(R.id.mvpHeaderMine)?.setImageUrl(mvpItem.avatarUrl, 40)

            } else {
                findViewById<SimpleDraweeView>(R.id.mvpHeader).setImageUrl(mvpItem.avatarUrl, 38)
            }
            findViewById<TextView>(R.id.mvpName).text = mvpItem.userName
        }

        // The count and icon are refreshed on every bind, even when the like-state block below is
        // skipped.
        findViewById<TextView>(R.id.likeCount).text = mvpItem.likeCount.toString()
        findViewById<ImageView>(R.id.likeIcon).setImageResource(R.drawable.icon_pk_mvp_like_small_enable)

        if (!liked) {
            // Already liked: the button background is removed and the shining effect is stopped.
            if (mvpItem.hasLiked) {
                findViewById<RelativeLayout>(R.id.likeBtn).background = null
                findViewById<LottieAnimationView>(R.id.likeShining).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.likeShining).visibility = View.GONE

                // The thumb animation plays only when hideInfo is true; otherwise the thumb is
                // stopped and hidden.
                if (hideInfo) {
                    findViewById<LottieAnimationView>(R.id.likeIconThumb).visibility = View.VISIBLE
                    // While the thumb plays, the static like icon is hidden and the like sound
                    // plays at the start; the icon comes back and the thumb hides on end or
                    // cancel.
                    findViewById<LottieAnimationView>(R.id.likeIconThumb)
                        .addAnimatorListener(object : AnimatorListenerAdapter(){
                            private val patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null
                            override fun onAnimationEnd(animation: android.animation.Animator?) {
                                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 36419).isSupported) {
                                    return
                                }
                                findViewById<ImageView>(R.id.likeIcon).visibility = VISIBLE
                                findViewById<LottieAnimationView>(R.id.likeIconThumb).visibility = GONE
                            }

                            override fun onAnimationStart(animation: android.animation.Animator?) {
                                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 36420).isSupported) {
                                    return
                                }
                                super.onAnimationStart(animation)
                                SoundEffectPlayer.getInstance().playSound(R.raw.like_effect)
                                findViewById<ImageView>(R.id.likeIcon).visibility = INVISIBLE
                            }

                            override fun onAnimationCancel(animation: android.animation.Animator?) {
                                if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 36421).isSupported) {
                                    return
                                }
                                super.onAnimationCancel(animation)
                                findViewById<ImageView>(R.id.likeIcon).visibility = VISIBLE
                                findViewById<LottieAnimationView>(R.id.likeIconThumb).visibility = GONE
                            }
                        })
                    findViewById<LottieAnimationView>(R.id.likeIconThumb).playAnimation()
                } else {
                    findViewById<LottieAnimationView>(R.id.likeIconThumb).cancelAnimation()
                    findViewById<LottieAnimationView>(R.id.likeIconThumb).visibility = View.GONE
                }

            } else {
                // Not yet liked: the enabled background is shown and the shining animation plays.
                findViewById<RelativeLayout>(R.id.likeBtn).background =
                    resources.getDrawable(R.drawable.icon_like_enable_bg)
                findViewById<LottieAnimationView>(R.id.likeShining).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.likeShining).playAnimation()

                findViewById<LottieAnimationView>(R.id.likeIconThumb).cancelAnimation()
                findViewById<LottieAnimationView>(R.id.likeIconThumb).visibility = View.GONE
            }
            liked = mvpItem.hasLiked
        }
        // Enlarges the button's hit area before its listener is attached.
        TouchAreaUtils.expandTouchAreaDefault(findViewById<RelativeLayout>(R.id.likeBtn))
        // Each bind replaces the previous listener; the new one captures this bind's mvpItem and
        // onViewClick.
        findViewById<RelativeLayout>(R.id.likeBtn).setOnClickListener(object : OnClickListener {
            private val patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null
            override fun onClick(view: View) {
                // A click is dropped when the debouncer interval has not elapsed, and again below
                // when the captured item was already liked.
                if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 36422).isSupported || !ClickDebouncer.isIntervalElapsed()) return
                if (mvpItem.hasLiked) return
                onViewClick.onViewClick(uid)
            }
        })
    }

    /**
     * Created lazily on the first findCachedView call; it maps each view id to its lookup result.
     */
    private var viewCache :HashMap<Int,View?>? = null
    fun findCachedView(id:Int):View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(id), this,
            patchRedirect, false, 36417)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = hashMapOf<Int,View?>()
        }
        // getOrPut treats a stored null as absent, so an id that finds no view is searched again
        // on every call.
        return viewCache!!.getOrPut(id){
            findViewById(id)
        }
    }
}
