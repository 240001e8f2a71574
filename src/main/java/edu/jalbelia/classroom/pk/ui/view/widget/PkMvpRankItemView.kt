/*
 * One row of the MVP rank list: its layout is inflated once, then bindRankItem fills it from a
 * PkMvpItem. A bind switches between the "mine" header group and the others' header and sets the
 * name color, avatar, name and like count. It also updates the like button's background and Lottie
 * views and installs a click listener that reports the row's uid. Child views are looked up
 * through findCachedView. lastLikeState carries like-button state from one bind to the next, so
 * the result of a bind depends on earlier binds of the same view.
 */
package edu.jalbelia.classroom.pk.ui.view.widget

import android.animation.Animator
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
import com.facebook.drawee.view.SimpleDraweeView

import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.base.ui.extension.loadImage
import edu.jalbelia.classroom.base.ui.utils.ClickGuard
import edu.jalbelia.classroom.base.ui.utils.ViewUtils
import edu.jalbelia.classroom.pk.ui.viewmodel.PkMvpItem

class PkMvpRankItemView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Lazily created id-to-view cache. It is declared above the init block so that its null
     * initializer runs before init starts using findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null
    var uid: String = ""
        set(value) {
            field = value
        }

    /**
     * The layout is inflated into this view itself, so findViewById reaches its children directly.
     * initHeaderViews then shows the others' header by default.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.classroom_layout_mvp_rank_item, this)
        initHeaderViews()
    }

    private fun initHeaderViews() {
        val mineGroup: Group = findCachedView(R.id.mineHeaderGroup) as Group
        mineGroup.visibility = View.GONE
        val othersHeader = findCachedView(R.id.mvpHeader) as SimpleDraweeView
        othersHeader.visibility = View.VISIBLE
    }

    /**
     * The header and name color follow isMine, and the avatar and name are loaded only when
     * isRightTop is false.
     */
    fun bindRankItem(
        onViewClick: OnViewClickListener,
        isMine: Boolean,
        mvp: PkMvpItem,
        isRightTop: Boolean
    ) {
        this.uid = mvp.uid
        if (isMine) {
            val mineGroup: Group = findCachedView(R.id.mineHeaderGroup) as Group
            mineGroup.visibility = View.VISIBLE
            val othersHeader = findCachedView(R.id.mvpHeader) as SimpleDraweeView
            othersHeader.visibility = View.GONE
            val meineHeader = findCachedView(R.id.mvpHeaderMine) as SimpleDraweeView
            meineHeader.setActualImageResource(R.drawable.classroom_photo_placeholder)
            val mvpNameView = findCachedView(R.id.mvpName) as TextView
            mvpNameView.setTextColor(Color.parseColor("#FF6B00"))
        } else {
            val mineGroup: Group = findCachedView(R.id.mineHeaderGroup) as Group
            mineGroup.visibility = View.GONE
            val othersHeader = findCachedView(R.id.mvpHeader) as SimpleDraweeView
            othersHeader.visibility = View.VISIBLE
            val othersHeaderMvp = findCachedView(R.id.mvpHeader) as SimpleDraweeView
            othersHeaderMvp.setActualImageResource(R.drawable.classroom_photo_placeholder)
            val mvpNameView = findCachedView(R.id.mvpName) as TextView
            mvpNameView.setTextColor(Color.parseColor("#AE561F"))
        }
        if (!isRightTop) {
            val mvpHeaderView = findCachedView(R.id.mvpHeader) as SimpleDraweeView
            mvpHeaderView.loadImage(mvp.avatarUrl, 38)
            val mvpNameView = findCachedView(R.id.mvpName) as TextView
            mvpNameView.text = mvp.name
        }
        val likeCountView = findCachedView(R.id.likeCount) as TextView
        likeCountView.text = mvp.likeCount.toString()
        val likeIcon = findCachedView(R.id.likeIcon) as ImageView
        likeIcon.setImageResource(R.drawable.classroom_icon_pk_mvp_like_small_enable)
        // The like visuals are refreshed only while lastLikeState is false, so once a liked item
        // has been bound, later binds leave them as they are. For example, a bind with isLiked
        // false shows the enabled background and the shining view and keeps lastLikeState false. A
        // following bind with isLiked true clears the background and sets lastLikeState to true.
        if (!lastLikeState) {
            if (mvp.isLiked) {
                (findCachedView(R.id.likeBtn) as RelativeLayout).background = null
                (findCachedView(R.id.likeShining) as LottieAnimationView).e()
                (findCachedView(R.id.likeShining) as LottieAnimationView).visibility =
                    View.GONE
                // Only the right-top variant plays the thumb animation. Its listener plays the
                // like sound and hides the static icon while it runs, then restores the icon and
                // hides the thumb when it ends or is cancelled.
                if (isRightTop) {
                    (findCachedView(R.id.likeIconThumb) as LottieAnimationView).visibility =
                        View.VISIBLE
                    (findCachedView(R.id.likeIconThumb) as LottieAnimationView).a(
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                super.onAnimationStart(animation)
                                AudioPlayer.getInstance().play(R.raw.classroom_like_effect)
                                findCachedView(R.id.likeIcon).visibility = View.INVISIBLE
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                findCachedView(R.id.likeIcon).visibility = View.VISIBLE
                                findCachedView(R.id.likeIconThumb).visibility = View.GONE
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                super.onAnimationCancel(animation)
                                findCachedView(R.id.likeIcon).visibility = View.VISIBLE
                                findCachedView(R.id.likeIconThumb).visibility = View.GONE
                            }
                        }
                    )
                    (findCachedView(R.id.likeIconThumb) as LottieAnimationView).a()
                } else {
                    (findCachedView(R.id.likeIconThumb) as LottieAnimationView).e()
                    (findCachedView(R.id.likeIconThumb) as LottieAnimationView).visibility =
                        View.GONE
                }
            } else {
                (findCachedView(R.id.likeBtn) as RelativeLayout).background =
                    resources.getDrawable(R.drawable.classroom_icon_like_enable_bg)
                (findCachedView(R.id.likeShining) as LottieAnimationView).visibility =
                    View.VISIBLE
                (findCachedView(R.id.likeShining) as LottieAnimationView).a()
                (findCachedView(R.id.likeIconThumb) as LottieAnimationView).e()
                (findCachedView(R.id.likeIconThumb) as LottieAnimationView).visibility =
                    View.GONE
            }
            lastLikeState = mvp.isLiked
        }
        // A new listener is set on every bind and captures that bind's mvp, so the already-liked
        // check uses the isLiked of the most recently bound item.
        ViewUtils.addTouchFeedback(findCachedView(R.id.likeBtn) as RelativeLayout)
        (findCachedView(R.id.likeBtn) as RelativeLayout).setOnClickListener {
            // A click is dropped when ClickGuard disallows it or the item is already liked;
            // otherwise the listener receives the current uid.
            if (!ClickGuard.isClickAllowed()) {
                return@setOnClickListener
            }
            if (mvp.isLiked) {
                return@setOnClickListener
            }
            onViewClick.onViewClick(this.uid)
        }
    }

    /**
     * Starts as false, so the first bind always runs the like-state block.
     */
    private var lastLikeState = false

    /**
     * Looks up a child view by id, caching the result.
     */
    fun findCachedView(key: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Once a view is found for an id it is stored, so later calls skip findViewById.
        var viewHolder = viewCache!![key]
        if (viewHolder == null) {
            viewHolder = findViewById<View>(key)
            viewCache!![key] = viewHolder
        }
        return viewHolder
    }

    /**
     * Receives the uid of the row whose like button was clicked.
     */
    interface OnViewClickListener {
        fun onViewClick(uid: String)
    }
}
