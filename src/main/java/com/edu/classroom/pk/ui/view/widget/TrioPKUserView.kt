/*
 * Shows one member of a three-person PK round: a name, a coin count, a circular avatar, a like
 * button with its count and animation, and up to four medal animations. The host calls
 * bindMemberInfo with each new MemberInfo. That call decides whether the member is the signed-in
 * user, refreshes every view, and only then stores the info, so the like logic can compare the new
 * data with the previous binding. A tap on the like area passes the member's user_id to the
 * listener from setLikeListener, unless the member is already liked. All medal animations come
 * from one asset JSON that is read once at construction.
 */
package com.edu.classroom.pk.ui.view.widget

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.pk.core.PkLogger
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import edu.drariza.pk.MemberInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.g

class TrioPKUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var memberInfo: MemberInfo? = null
    private var isSelf: Boolean = false
    private var avatarView: SimpleDraweeView? = null
    private var nameView: TextView? = null
    private var coinCountView: TextView? = null
    private var medalContainer: FlexboxLayout? = null
    private var defaultLikeView: ImageView? = null
    private var likeAnimationView: LottieAnimationView? = null
    private var likeCountView: TextView? = null
    private var likeBackgroundView: View? = null
    private var likeListener: ((String) -> Unit)? = null
    private var medalJson: String? = null
    /**
     * Holds which like animation asset is loaded, so the asset is swapped only when the state
     * changes. It starts at NONE, so the first liked binding always loads an asset.
     */
    private var likeState: Int = LIKE_STATE_NONE

    init {
        // Inflation must come before bindViews, because the lookups need the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_group_pk_userinfo, this, true)
        bindViews()
        loadMedalJson()
    }

    // 读取json文件，保存为String
    private fun loadMedalJson() {
        try {
            // The whole file is read into a string once. If reading fails, medalJson stays null
            // and loadMedalAnimation loads nothing.
            resources.assets.open("grouppk/group_pk_medal.json").use {
                medalJson = String(it.readBytes())
            }
        } catch (ex: Exception) {
            PkLogger.error("GroupPKUserView#readMedalJson error", ex)
        }
    }

    private fun bindViews() {
        avatarView = rootView.findViewById(R.id.sdv_group_avatar)
        nameView = rootView.findViewById(R.id.tv_group_user_name)
        coinCountView = rootView.findViewById(R.id.tv_group_coin_count)
        medalContainer = rootView.findViewById(R.id.fbl_group_medal_container)
        likeBackgroundView = rootView.findViewById(R.id.view_group_like_bg)
        defaultLikeView = rootView.findViewById(R.id.iv_group_def_like)
        likeAnimationView = rootView.findViewById(R.id.lottie_group_like)
        likeCountView = rootView.findViewById(R.id.tv_group_like_count)

        // Taps are ignored while no member is bound or when the bound member is already liked. The
        // liked flag itself only changes on a later bindMemberInfo call.
        likeBackgroundView?.setOnClickListener {
            memberInfo?.let { info ->
                if (info.liked == true) return@let
                likeListener?.invoke(info.user_id)
            }
        }
    }

    fun bindMemberInfo(userInfo: MemberInfo) {
        // isSelf must be set first, because the name color, avatar border and like state all read
        // it.
        isSelf = ClassroomConfig2.get().accountInfo.userId() == userInfo.user_id
        // updateUserText runs while memberInfo still holds the previous binding, which is what
        // lets updateLikeState detect a flag turning true.
        updateUserText(userInfo)
        memberInfo = userInfo
    }

    fun setLikeListener(block: (userId: String) -> Unit) {
        likeListener = block
    }

    private fun updateUserText(user: MemberInfo) {
        //判断是不是自己，更新用户名颜色
        if (isSelf) {
            nameView?.setTextColor(resources.getColor(R.color.group_pk_user_name_color))
        } else {
            nameView?.setTextColor(resources.getColor(R.color.white))
        }
        nameView?.text = user.user_name
        // For example, coin_cnt 12 is shown as ×12.
        coinCountView?.text = "×${user.coin_cnt}"
        setAvatar(user)
        updateLikeState(user)
        updateHonorMedals(user)
    }

    private fun setAvatar(user: MemberInfo) {
        avatarView?.let {
            //判断是不是自己决定是否设置边框
            val borderWidth = if (isSelf) g.a(it.context, 2f).toFloat() else 0f
            val rf = RoundingParams()
                .setBorder(Color.parseColor("#FFD573"), borderWidth/*圆形头像外边框的宽度,0为无边框*/)
                .setRoundAsCircle(true)
            // A new hierarchy is built on every bind, so the border follows the current isSelf
            // value.
            val ddh = GenericDraweeHierarchyBuilder(it.resources)
                    .setFadeDuration(300)
                    .setBackground(ColorDrawable(it.resources.getColor(R.color.line_color_l0)))
                    .setPlaceholderImage(R.drawable.default_head_placeholder)
                    .setFailureImage(R.drawable.default_head_placeholder)
                    .setRoundingParams(rf)
                    .build()
            it.hierarchy = ddh
            it.setImageUrl(user.avatar_url)
        }
    }

    private fun updateLikeState(user: MemberInfo) {
        // True when the incoming data has either the plain or the mutual like flag; it decides
        // which like view is visible.
        val oldLiked = user.liked || user.mutual_liked
        // Mutual likes get their own state only for other members. For the signed-in user, the
        // plain liked flag alone picks DEFAULT or NONE.
        val newState = if (!isSelf && user.mutual_liked) {
            LIKE_STATE_EACH
        } else {
            if (user.liked) {
                LIKE_STATE_DEFAULT
            } else {
                LIKE_STATE_NONE
            }
        }
        // NONE loads no asset and leaves the previously loaded one in place.
        if (newState != likeState) {
            likeState = newState
            if (likeState == LIKE_STATE_EACH) {
                likeAnimationView?.setAnimation("grouppk/group_pk_like_each.json")
            } else if (newState == LIKE_STATE_DEFAULT) {
                likeAnimationView?.setAnimation("grouppk/group_pk_like.json")
            }
        }

        // Example: likes 3 with liked true shows the animation view. Likes 3 with neither flag
        // set, or likes 0 with any flag, shows the static icon.
        if (user.likes > 0 && oldLiked) {
            likeAnimationView?.visibility = View.VISIBLE
            defaultLikeView?.visibility = View.GONE
        } else {
            defaultLikeView?.visibility = View.VISIBLE
            likeAnimationView?.visibility = View.GONE
        }
        // likes为0，显示赞
        if (user.likes == 0) {
            likeCountView?.text = "赞"
        } else {
            likeCountView?.text = user.likes.toString()
        }

        // oldLike = false -> mutual = true
        if ((memberInfo?.mutual_liked != true && user.mutual_liked) ||
                // oldLike = false -> like = true
                (memberInfo?.liked != true && user.liked)) {
            likeAnimationView?.playAnimation()
        }
    }

    private fun updateHonorMedals(user: MemberInfo) {
        var size = user.honor_type_list.size
        if (size == 0) {
            size = 1
        }
        // 勋章不多于一个时居中(2)，否则靠起始排列(0)
        if (size <= 1) {
            medalContainer?.justifyContent = 2
            medalContainer?.alignItems = 2
        } else {
            medalContainer?.justifyContent = 0
            medalContainer?.alignItems = 0
        }
        // 0 ~ 3
        for (i in 0 until 4) {
            val view = medalContainer?.getChildAt(i) as? LottieAnimationView
            view?.let {
                if (i < user.honor_type_list.size) {
                    it.visibility = View.VISIBLE
                    // Each slot starts 100 ms after the one before it; for example, slot 2 waits
                    // 200 ms.
                    loadMedalAnimation(it, user.honor_type_list[i].value, i*100L)
                } else {
                    it.visibility = View.GONE
                }
            }
        }

    }

    //每个lottie播放有delay
    private fun loadMedalAnimation(view: LottieAnimationView, type: Int, delay: Long) {
        // The tag marks a slot as loaded, so a slot keeps the first type given to it and later
        // binds only change its visibility.
        if (view.tag == null) {
            view.tag = type
            medalJson?.let { json ->
                view.setAnimationFromJson(
                    json.replace("chenghao_7", "chenghao_$type")
                )
                // The timer fires after the delay, and observeOn moves the play call onto the main
                // thread.
                Observable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        view.playAnimation()
                    })
            }

        }
    }

    companion object {
        // 点赞动画状态
        private const val LIKE_STATE_NONE = 0
        private const val LIKE_STATE_DEFAULT = 1
        private const val LIKE_STATE_EACH = 2
    }
}
