/*
 * Shows stage users who are placed off the main screen as cards inside coordinate_container. Each
 * card is positioned by fractions taken from stage coordinates and shows the user's video texture
 * or avatar, name, hands-up and microphone indicators. The stage handler from StageViewModel
 * drives it through PositionScreenCallback. goOutScreenPosition builds a card or moves an existing
 * one, updateOutScreenLocation repositions it, and movePositionToStage and movePositionToDefault
 * animate it away before leaveOutScreen tears it down. Per-uid observers are kept in maps so
 * removeObs can detach them, and mOutScreenUser lists the uids that currently have a card.
 */
package com.edu.classroom.student.stage

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.animation.AnimationLocData
import com.edu.classroom.animation.AnimationSizeData
import com.edu.classroom.animation.LottieViews
import com.edu.classroom.animation.animateViewSize
import com.edu.classroom.animation.createSnapshotView
import com.edu.classroom.animation.hideVolumeLottie
import com.edu.classroom.animation.showVolumeLottie
import com.edu.classroom.animation.removeFromParent
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.interpolator.BezierInterpolator
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.core.Scene
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.report.StageLogger
import com.edu.classroom.student.stage.di.StageOnScreenFragmentInjector
import com.edu.classroom.student.stage.userstate.StageUserController
import com.edu.classroom.student.stage.userstate.ViewLocationInfo
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.user.api.UserController
import com.edu.classroom.user.api.UserViewModel
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.UserCurStatus
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject
import kotlin.math.max
import kotlinx.android.synthetic.main.fragment_stage_out_screen.*

class StageOnScreenFragment : Fragment(), StageUserController.PositionScreenCallback  {
    // Pixel cap for the avatar width. 0 means not yet computed; updateUserAvatarSize fills it on
    // its first call and reuses it afterwards.
    private var maxAvatarSize: Int = 0

    @Inject
    lateinit var userInfoManager: UserController

    @Inject
    lateinit var scene: Scene

    // Resolved lazily, so the first read happens after onAttach has injected viewModelFactory. The
    // model is scoped to this fragment.
    private val viewModelDelegate: StageViewModel by lazy {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39916)
        if (result.isSupported) {
            return@lazy result.result as StageViewModel
        }
        ViewModelProviders.of(this, viewModelFactory).get(StageViewModel::class.java)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StageViewModel>

    // All code in this class reads the model through this getter rather than through the delegate
    // directly.
    private val viewModel: StageViewModel
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39860)
            return if (result.isSupported) result.result as StageViewModel else viewModelDelegate
        }

    @Inject
    lateinit var boardManager: BoardChangeObserver

    // Account uid read once when the fragment is constructed. setDisplayResolution compares each
    // card's uid against it.
    private val currentUid = ClassroomConfig2.get().accountInfo.userId.invoke()

    // Uids that currently have a card with registered observers. goOutScreenPosition adds a uid
    // and removeObs drops it. The live-flag observer walks a copy of this list.
    private val mOutScreenUser = mutableListOf<String>()
    // Avatar-URL observers keyed by uid, so removeObs can detach the exact instance registered on
    // statusTextLive. Entries are set to null rather than removed.
    private val mOutScreenAvatarUrlObs =
        hashMapOf<String, Observer<String>?>()
    // User-state observers keyed by uid, detached from userStateLive in removeObs.
    private val mOutScreenStudentStatusObs =
        hashMapOf<String, Observer<UserViewModel.UserStateHolder>?>()
    // Last hands-up value applied per uid, so the hands-up Lottie is shown or hidden only when the
    // value changes. The entry is cleared together with the state observer.
    private var lastHandUpStatus = hashMapOf<String, Boolean>()

    // Injects userInfoManager, scene, viewModelFactory and boardManager before anything else runs.
    // The lazy view model depends on the injected factory.
    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 39869).isSupported) {
            return
        }
        ComponentFinder.findComponent(StageOnScreenFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 39870)
        if (result.isSupported) {
            return result.result as View?
        }
        return inflater.inflate(R.layout.fragment_stage_out_screen, container, false)
    }

    // Registers this fragment as the handler's position callback, so stage movements start
    // arriving once the view exists.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 39871).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        viewModel.getStageHandler().positionScreenCallback = this
        viewModel.getStageLiveFlag().observe(viewLifecycleOwner, Observer { live ->
            if (PatchProxy.proxy(arrayOf(live), this, changeQuickRedirect, false, 39913).isSupported) {
                return@Observer
            }
            // When the stage live flag turns true, every off-screen card is removed. toList
            // iterates a copy because leaveOutScreenById shrinks mOutScreenUser through removeObs;
            // iterating the live list while it changes would throw
            // ConcurrentModificationException.
            if (live) {
                mOutScreenUser.toList().forEach { uid ->
                    leaveOutScreenById(uid)
                }
            }
        })
    }

    // The getter reads stageCallback from the stage handler on every access. movePositionToStage
    // uses it to find target locations and to hand the user over.
    var stageOperator: StageUserController.StageCallback? = null
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39868)
            if (result.isSupported) {
                return result.result as StageUserController.StageCallback?
            }
            return viewModel.getStageHandler().stageCallback
        }

    // The getter reads defaultScreenCallback from the stage handler on every access.
    // movePositionToDefault uses it for the target location and the final handoff.
    var outScreenDefault: StageUserController.DefaultScreenCallback? = null
        get() {
            val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39867)
            if (result.isSupported) {
                return result.result as StageUserController.DefaultScreenCallback?
            }
            return viewModel.getStageHandler().defaultScreenCallback
        }

    // Screen position of coordinate_container, refreshed by updateRootViewOffset. It is subtracted
    // from screen coordinates to turn them into margins inside the container. For example, screenX
    // 500 with an offset of 100 gives a margin of 400.
    var rootViewLeftOffset = 0
    var rootViewTopOffset = 0

    companion object {

        /**
         * Passed as the redirect argument to each PatchProxy.proxy call in this class. When a call
         * reports isSupported, the method returns that result instead of running its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Undoes what goOutScreenPosition and updateMicStatus set up for one uid: it stops the
    // Stage-priority texture, drops the uid from mOutScreenUser, and detaches both observers. If
    // no observer was stored, nothing is detached. This lets the method run before any card
    // exists.
    private fun removeObs(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 39872).isSupported) {
            return
        }
        viewModel.stopVideoTexture(uid, Priority.Stage)
        val user = userInfoManager.getUser(uid)
        mOutScreenUser.remove(uid)

        // Hands-up history is cleared only when a state observer was registered. The next observer
        // then starts without a previous value and applies the first state it sees.
        mOutScreenStudentStatusObs[uid]?.let {
            user.userStateLive.removeObserver(it)
            lastHandUpStatus.remove(uid)
        }
        mOutScreenStudentStatusObs[uid] = null
        mOutScreenAvatarUrlObs[uid]?.let {
            user.statusTextLive.removeObserver(it)
        }
        mOutScreenAvatarUrlObs[uid] = null
    }

    // Entry point for a user arriving off screen. viewInfo is the user's previous on-screen
    // location, which the fly-in animation starts from. A viewInfo of -1 values means there is no
    // origin. Does nothing while the container view is absent. A uid that already has a card is
    // only moved.
    override fun goOutScreenPosition(
        userInfo: UserStageInfo,
        viewInfo: ViewLocationInfo
    ) {
        if (PatchProxy.proxy(arrayOf(userInfo, viewInfo), this, changeQuickRedirect, false, 39873).isSupported) {
            return
        }
        if (coordinate_container != null) {
            // Offsets are refreshed before any screen coordinate from viewInfo is converted to
            // container margins.
            updateRootViewOffset()
            val thisLifeCycleOwner = this.viewLifecycleOwner
            if (coordinate_container.getChildView(userInfo.user_id) == null) {
                val userCard =
                    layoutInflater.inflate(R.layout.stage_user_out_srceen_item, null) as CardView
                val canvasContainer = userCard.findViewById<FrameLayout>(R.id.canvas_container)
                val userName = userCard.findViewById<TextView>(R.id.tv_user_name)
                val micAuthIv = userCard.findViewById<LottieAnimationView>(R.id.lottie_volume)
                val userAvatarView = userCard.findViewById<SimpleDraweeView>(R.id.sdv_user_avatar)
                val microFlag = userCard.findViewById<ImageView>(R.id.iv_micro_auth)
                val markView = userCard.findViewById<View>(R.id.stage_mark)
                // An empty listener makes the card clickable, so taps on it are consumed and do
                // not reach the views underneath.
                userCard.setOnClickListener {}
                coordinate_container.addChildView(userCard, userInfo.user_id)
                // Converts stage coordinates to fractions of the container, e.g. top_left.x 2500
                // becomes 0.25. The later avatar sizing and resolution report read the card's
                // layoutParams, so this call must come before them.
                coordinate_container.updateChildRates(
                    userInfo.user_id,
                    PointF(
                        userInfo.position.top_left.x.getStagePositionRate(),
                        userInfo.position.top_left.y.getStagePositionRate()
                    ),
                    PointF(
                        userInfo.position.bottom_right.x.getStagePositionRate(),
                        userInfo.position.bottom_right.y.getStagePositionRate()
                    )
                )
                updateUserAvatarSize(userAvatarSize = userAvatarView, parentView = userCard)
                // Only reaches the view model when this card belongs to the local account.
                setDisplayResolution(userInfo.user_id, userCard.layoutParams.width, userCard.layoutParams.height)
                userName.text = userInfo.user_name
                // Existing observers on the uid's aperture state are dropped first, so recreating
                // a card for the same uid leaves a single observer. Empty text is ignored, so the
                // name keeps user_name until real text arrives.
                viewModel.apertureProvider.getUidState(userInfo.user_id).removeObservers(thisLifeCycleOwner)
                viewModel.apertureProvider.getUidState(userInfo.user_id).observe(thisLifeCycleOwner, Observer {
                    if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 39892).isSupported) {
                        return@Observer
                    }
                    if (TextUtils.isEmpty(it)) {
                        return@Observer
                    }
                    userName.text = it
                    userName.visibility = View.VISIBLE
                })
                // Clears any texture and observers left for this uid before updateMicStatus
                // registers fresh ones and the uid is added back to mOutScreenUser.
                removeObs(userInfo.user_id)
                updateMicStatus(
                    userInfo.user_id,
                    micAuthIv,
                    microFlag,
                    markView,
                    userAvatarView,
                    userCard,
                    canvasContainer
                )
                mOutScreenUser.add(userInfo.user_id)
                // Only the first texture attached to a new card is animated in
                var isFirst = viewModel.hasVideoTexture(userInfo.user_id)
                // The callback can deliver a texture more than once. Only a delivery while isFirst
                // is set takes the animated path, and isFirst is cleared after that. Later
                // deliveries just swap the view in place.
                viewModel.startVideoTexture(userInfo.user_id, Priority.Stage, object : TextureCallback {
                    override fun onTextureReady(textureView: TextureView) {
                        if (PatchProxy.proxy(
                                Array(1) { textureView },
                                this,
                                changeQuickRedirect,
                                false,
                                39893
                            ).isSupported
                        ) {
                            return
                        }
                        if (isFirst) {
                            insertTextureViewWithAnimation(
                                userCard,
                                canvasContainer,
                                viewInfo,
                                userInfo,
                                textureView
                            )
                            isFirst = false
                        } else {
                            insertTextureView(canvasContainer, textureView, userInfo)
                        }
                    }
                })
                StageLogger.reportFrameOut(userInfo.user_id)
            } else {
                // A card already exists for this uid, so only its position and size are updated.
                updateOutScreenLocation(userInfo)
            }
        }
    }

    // Places textureView as child 0 of canvasContainer, beneath the card's other children. If it
    // is already there, the method does nothing. An older TextureView at index 0 is replaced.
    private fun insertTextureView(
        canvasContainer: ViewGroup,
        textureView: TextureView,
        userInfo: UserStageInfo
    ) {
        if (PatchProxy.proxy(arrayOf(canvasContainer, textureView, userInfo), this, changeQuickRedirect, false, 39874).isSupported) {
            return
        }
        if (canvasContainer.childCount > 0 && canvasContainer[0] == textureView) {
            return
        }
        if (canvasContainer.childCount > 0 && canvasContainer[0] is TextureView) {
            canvasContainer.removeViewAt(0)
        }
        // A view can have only one parent, and addView throws IllegalStateException if textureView
        // is still attached elsewhere.
        textureView.removeFromParent()
        canvasContainer.addView(
            textureView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        RtcLogger.debug(
            "stage on screen attachVideoView textureView : ${textureView.hashCode()}, uid : ${userInfo.user_id}"
        )
    }

    // Does the same texture swap as insertTextureView, then fades and scales the card in when
    // fromLocation has a real screen position.
    private fun insertTextureViewWithAnimation(
        userCard: CardView,
        canvasContainer: ViewGroup,
        fromLocation: ViewLocationInfo,
        userInfo: UserStageInfo,
        textureView: TextureView
    ) {
        if (PatchProxy.proxy(arrayOf(userCard, canvasContainer, fromLocation, userInfo, textureView), this, changeQuickRedirect, false, 39875).isSupported) {
            return
        }

        if (canvasContainer.childCount > 0 && canvasContainer[0] == textureView) {
            return
        }
        if (canvasContainer.childCount > 0 && canvasContainer[0] is TextureView) {
            canvasContainer.removeViewAt(0)
        }
        // A cover image supplied with the origin is preferred. Otherwise, when an origin is known,
        // a snapshot of the texture is made at the larger of the origin and card sizes. For
        // example, an origin of 200x150 and a card of 400x300 give a 400x300 snapshot.
        var textureSnapshotView: ImageView? = fromLocation.coverImageView
        if (textureSnapshotView == null && fromLocation.screenX != -1 && fromLocation.screenY != -1) {
            textureSnapshotView = createSnapshotView(
                textureView,
                max(fromLocation.width, userCard.layoutParams.width),
                max(fromLocation.height, userCard.layoutParams.height),
                context
            )
        }
        textureView.removeFromParent()
        canvasContainer.addView(
            textureView,
            0,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // -1 coordinates, as sent by goOutScreenPositionFromOff, skip the animation; the texture
        // stays inserted and the card shows without animation.
        if (fromLocation.screenX != -1 && fromLocation.screenY != -1) {
            // If the card has disappeared by the time the texture arrives, the method stops after
            // inserting the texture.
            val toUserCard =
                coordinate_container.getChildView(userInfo.user_id) ?: return
            val toLayoutParams = toUserCard.layoutParams as MarginLayoutParams
            // The snapshot covers the whole card while it animates and is removed 50 ms after the
            // animation ends.
            if (textureSnapshotView != null) {
                userCard.addView(
                    textureSnapshotView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
            val animator = ValueAnimator.ofFloat(0f, 1f)
            val sizeData = AnimationSizeData(
                fromLocation.width,
                fromLocation.height,
                toUserCard.layoutParams.width,
                toUserCard.layoutParams.height
            )
            // Coordinates are in the container's frame, e.g. screenX 500 minus rootViewLeftOffset
            // 100 gives 400. Only the target values are applied below.
            val locData = AnimationLocData(
                fromLocation.screenX - rootViewLeftOffset,
                fromLocation.screenY - rootViewTopOffset,
                toLayoutParams.leftMargin,
                toLayoutParams.topMargin
            )
            val oriH = sizeData.oriHeight
            val tarW = sizeData.tarWidth
            val tarH = sizeData.tarHeight
            val oriX = locData.oriX
            val oriY = locData.oriY
            val tarX = locData.tarX
            val tarY = locData.tarY
            // The card is hidden at once so it does not show at full size during the 200 ms start
            // delay.
            userCard.alpha = 0f
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39900).isSupported) {
                        return
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39901).isSupported) {
                        return
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39902).isSupported) {
                        return
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39903).isSupported) {
                        return
                    }
                    // At start, the card jumps to its target size and margins with alpha and scale
                    // at 0. It then grows in place rather than travelling from the origin.
                    userCard.alpha = 0f
                    userCard.scaleX = 0f
                    userCard.scaleY = 0f
                    userCard.layoutParams.width = tarW
                    userCard.layoutParams.height = tarH
                    val lp = userCard.layoutParams
                    if (lp is MarginLayoutParams) {
                        lp.leftMargin = tarX
                        lp.topMargin = tarY
                    }
                }
            })
            // Eases the 0 to 1 progress value that drives alpha and scale.
            animator.interpolator = BezierInterpolator(0.32f, 0.94f, 0.6f, 1.0f)
            animator.addUpdateListener { valueAnimator ->
                if (PatchProxy.proxy(arrayOf(valueAnimator), this, changeQuickRedirect, false, 39904).isSupported) {
                    return@addUpdateListener
                }
                // One value drives opacity and both scales, so at 0.5 the card is half transparent
                // and half size around its pivot.
                val alphaValue = valueAnimator.animatedValue as Float
                userCard.alpha = alphaValue
                userCard.scaleX = alphaValue
                userCard.scaleY = alphaValue
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39895).isSupported) {
                        return
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39896).isSupported) {
                        return
                    }
                    // The short delay lets the texture draw under the snapshot before the cover is
                    // taken away.
                    if (textureSnapshotView != null) {
                        userCard.postDelayed({
                            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39899).isSupported) {
                                return@postDelayed
                            }
                            userCard.removeView(textureSnapshotView)
                        }, 50)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39897).isSupported) {
                        return
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 39898).isSupported) {
                        return
                    }
                }
            })
            // The card is fully shown about 500 ms after start: a 200 ms delay followed by 300 ms
            // of growth.
            animator.duration = 300
            animator.startDelay = 200
            animator.start()
        }
        RtcLogger.debug(
            "stage on screen attachVideoView textureView : ${textureView.hashCode()}, uid : ${userInfo.user_id}"
        )
    }

    // Binds one card's indicators to the user's state and avatar URL. Both observers are tied to
    // the fragment's lifecycle and stored per uid, so removeObs can detach them when the card
    // goes.
    private fun updateMicStatus(
        uid: String,
        volumeLottieView: LottieAnimationView,
        micAuthIv: ImageView,
        markView: View,
        avatarView: SimpleDraweeView,
        cardGroup: ViewGroup,
        canvasContainer: ViewGroup
    ) {
        if (PatchProxy.proxy(arrayOf(uid, volumeLottieView, micAuthIv, markView, avatarView, cardGroup, canvasContainer), this, changeQuickRedirect, false, 39876).isSupported) {
            return
        }
        val user = userInfoManager.getUser(uid)
        val observer = Observer { state: UserViewModel.UserStateHolder ->
            if (PatchProxy.proxy(arrayOf(state), this, changeQuickRedirect, false, 39915).isSupported) {
                return@Observer
            }
            // Hands-up is shown only in the Live scene. A null is_hand_up is treated as false, so
            // the first state with no hand raised still calls hide, because no previous value is
            // stored yet.
            if (Scene.Live == scene) {
                if (state.handUpAttr?.is_hand_up != lastHandUpStatus[uid]) {
                    if (state.handUpAttr?.is_hand_up == true) {
                        LottieViews.show(cardGroup.findViewById<LottieAnimationView>(R.id.lottie_hands_up))
                    } else {
                        LottieViews.hide(cardGroup.findViewById<LottieAnimationView>(R.id.lottie_hands_up))
                    }
                    lastHandUpStatus[uid] = state.handUpAttr?.is_hand_up ?: false
                }
            }
            // Video shows only when the camera is ready and the user is not in Background.
            // Otherwise the avatar from statusText is shown. The tag holds the last URL loaded, so
            // the same URL is not reloaded.
            if (state.isCameraReady() && state.curStatus != UserCurStatus.Background) {
                canvasContainer.visibility = View.VISIBLE
                avatarView.visibility = View.GONE
                markView.visibility = View.VISIBLE
            } else {
                if (avatarView.tag != user.statusText && user.statusText.length > 0) {
                    avatarView.setImageURI(user.statusText)
                    avatarView.tag = user.statusText
                }
                canvasContainer.visibility = View.INVISIBLE
                markView.visibility = View.GONE
                avatarView.visibility = View.VISIBLE
            }

            // Ready microphone: the volume Lottie runs, except in Playback where it is hidden.
            // Authorized but not ready: the closed icon. Any other case: the disabled icon.
            if (state.isMicrophoneReady()) {
                if (Scene.Playback == this.scene) {
                    volumeLottieView.visibility = View.GONE
                } else {
                    showVolumeLottie(volumeLottieView)
                }
                micAuthIv.visibility = View.GONE
            } else if (state.microphoneState?.has_auth == true) {
                hideVolumeLottie(volumeLottieView)
                micAuthIv.visibility = View.VISIBLE
                micAuthIv.setImageResource(R.drawable.icon_micro_closed)
            } else {
                hideVolumeLottie(volumeLottieView)
                micAuthIv.visibility = View.VISIBLE
                micAuthIv.setImageResource(R.drawable.icon_micro_disabled)
            }
            cardGroup.invalidate()
        }
        // Loads a new avatar only when the URL differs from the one stored in the tag and is not
        // empty.
        val avatarUrlObserver = Observer { avatar: String ->
            if (PatchProxy.proxy(arrayOf(avatar), this, changeQuickRedirect, false, 39914).isSupported) {
                return@Observer
            }
            if (avatarView.tag != avatar && avatar.length > 0) {
                avatarView.setImageURI(avatar)
                avatarView.tag = avatar
            }
        }
        user.userStateLive.observe(this@StageOnScreenFragment, observer)
        user.statusTextLive.observe(this@StageOnScreenFragment, avatarUrlObserver)
        // Stored after observing so removeObs can find and detach these exact instances.
        mOutScreenAvatarUrlObs[uid] = avatarUrlObserver
        mOutScreenStudentStatusObs[uid] = observer
    }

    // Sizes the avatar and side margins from the card's layout size. The avatar width is 35% of
    // the card width, capped at maxAvatarSize, and the avatar is square. Its center sits at 40% of
    // the card height. For a 400x300 card below the cap: width 140, topMargin 120 - 70 = 50, side
    // margins 16. A null avatar view leaves everything unchanged.
    private fun updateUserAvatarSize(userAvatarSize: View?, parentView: View) {
        if (PatchProxy.proxy(arrayOf(userAvatarSize, parentView), this, changeQuickRedirect, false, 39877).isSupported) {
            return
        }
        userAvatarSize?.also {
            val avatarParams = it.layoutParams as ConstraintLayout.LayoutParams
            avatarParams.width = (parentView.layoutParams.width * 0.35).toInt()
            if (maxAvatarSize == 0) {
                // The cap is computed once from n.b with 150F and cached for later calls.
                maxAvatarSize = n.b(context, 150F).toInt()
            }
            if (avatarParams.width > maxAvatarSize) {
                avatarParams.width = maxAvatarSize
            }
            avatarParams.height = avatarParams.width
            avatarParams.topMargin =
                (parentView.layoutParams.height * 0.4).toInt() - avatarParams.height / 2
            it.requestLayout()

            val fl_audio_state =
                parentView.findViewById<FrameLayout>(R.id.fl_audio_state)
            val tv_user_name =
                parentView.findViewById<TextView>(R.id.tv_user_name)
            val margin = (parentView.layoutParams.width * 0.04).toInt()

            (fl_audio_state.layoutParams as ConstraintLayout.LayoutParams).marginEnd = margin
            fl_audio_state.requestLayout()

            (tv_user_name.layoutParams as ConstraintLayout.LayoutParams).marginStart = margin
            tv_user_name.requestLayout()
        }
    }

    // Callback path for a user leaving the off-screen area. It tears down the card, then reports
    // the exit.
    override fun leaveOutScreen(user: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf(user), this, changeQuickRedirect, false, 39878).isSupported) {
            return
        }
        leaveOutScreenById(user.user_id)
        StageLogger.reportFrameOutBack(user.user_id)
    }

    // Observers and the texture are released even when the container view is gone. Card removal
    // then simply has nothing to act on.
    private fun leaveOutScreenById(uid: String) {
        if (PatchProxy.proxy(arrayOf(uid), this, changeQuickRedirect, false, 39879).isSupported) {
            return
        }
        removeObs(uid)
        coordinate_container?.removeChildView(uid)
        coordinate_container?.invalidate()
    }

    // Repositions an existing card and animates it from its old margins to the new ones. Without a
    // card, the new rates are still recorded in the container.
    override fun updateOutScreenLocation(users: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf(users), this, changeQuickRedirect, false, 39880).isSupported) {
            return
        }
        if (coordinate_container != null) {
            val userCard = coordinate_container.getChildView(users.user_id)
            if (userCard != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // View.z exists only from API 21, so older devices keep the default stacking
                    // order.
                    userCard.z = users.position.top_left.z.toFloat()
                }
                // Old margins are captured before updateChildRates changes the layout params, so
                // the animation can start from them.
                val oriLayoutParam = userCard.layoutParams as MarginLayoutParams
                val oriMarginLeft = oriLayoutParam.leftMargin
                val oriMarginTop = oriLayoutParam.topMargin
                coordinate_container.updateChildRates(
                    users.user_id,
                    PointF(
                        users.position.top_left.x.getStagePositionRate(),
                        users.position.top_left.y.getStagePositionRate()
                    ),
                    PointF(
                        users.position.bottom_right.x.getStagePositionRate(),
                        users.position.bottom_right.y.getStagePositionRate()
                    )
                )
                val userCardNew = coordinate_container.getChildView(users.user_id) ?: return
                updateUserAvatarSize(userAvatarSize = userCardNew.findViewById(R.id.sdv_user_avatar), parentView = userCardNew)
                val newParam = userCardNew.layoutParams as MarginLayoutParams
                // An unchanged position needs no animation. This return also skips the resolution
                // report below.
                if (oriMarginLeft == newParam.leftMargin && oriMarginTop == newParam.topMargin) {
                    return
                }
                // Width and height stay the same at both ends; only the margins move, from the old
                // position to the new one.
                animateViewSize(
                    userCard,
                    AnimationSizeData(
                        newParam.width,
                        newParam.height,
                        newParam.width,
                        newParam.height
                    ),
                    AnimationLocData(
                        oriMarginLeft,
                        oriMarginTop,
                        newParam.leftMargin,
                        newParam.topMargin
                    )
                ) {}
                setDisplayResolution(users.user_id, userCardNew.layoutParams.width, userCardNew.layoutParams.height)
            } else {
                // No card exists, but the rates are still passed to the container. If a view is
                // returned afterwards, it is sized and reported like a new card.
                coordinate_container.updateChildRates(
                    users.user_id,
                    PointF(
                        users.position.top_left.x.getStagePositionRate(),
                        users.position.top_left.y.getStagePositionRate()
                    ),
                    PointF(
                        users.position.bottom_right.x.getStagePositionRate(),
                        users.position.bottom_right.y.getStagePositionRate()
                    )
                )
                val userCardNew =
                    coordinate_container.getChildView(users.user_id)
                if (userCardNew != null) {
                    updateUserAvatarSize(userAvatarSize = userCardNew.findViewById(R.id.sdv_user_avatar), parentView = userCardNew)
                    setDisplayResolution(users.user_id, userCardNew.layoutParams.width, userCardNew.layoutParams.height)
                }
            }
        }
    }

    // Hands a user from the off-screen area back to the stage. With a card and a target location,
    // the card fades and shrinks from 1 to 0 over 300 ms under a snapshot. At the end,
    // updateUserState runs at once, and 300 ms later the snapshot is removed and the old card torn
    // down. Otherwise both steps happen immediately.
    override fun movePositionToStage(oldUser: UserStageInfo, newUser: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf(oldUser, newUser), this, changeQuickRedirect, false, 39881).isSupported) {
            return
        }
        if (coordinate_container != null) {
            val userCard = coordinate_container.getChildView(oldUser.user_id) as? ViewGroup
            val toLocationInfo =
                stageOperator?.getUserViewLocationOnScreen(newUser.user_id)
            if (userCard != null && toLocationInfo != null) {
                val userLayoutParams = userCard.layoutParams as MarginLayoutParams
                // Child 0 is expected to be the texture. The as? cast passes null for any other
                // view type.
                val textureView = userCard[0]
                val textureSnapshotView = createSnapshotView(
                    textureView as? TextureView,
                    userLayoutParams.width,
                    userLayoutParams.height,
                    context
                )
                userCard.addView(textureSnapshotView)
                val animator = ValueAnimator.ofFloat(1f, 0f)
                animator.interpolator =
                    BezierInterpolator(0.32f, 0.94f, 0.6f, 1.0f)
                animator.addUpdateListener { valueAnimator ->
                    if (PatchProxy.proxy(arrayOf(valueAnimator), this, changeQuickRedirect, false, 39912).isSupported) {
                        return@addUpdateListener
                    }
                    val alphaValue = valueAnimator.animatedValue as Float
                    userCard.alpha = alphaValue
                    userCard.scaleX = alphaValue
                    userCard.scaleY = alphaValue
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {
                        if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 39907).isSupported) {
                            return
                        }
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 39908).isSupported) {
                            return
                        }
                        coordinate_container?.postDelayed({
                            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39911).isSupported) {
                                return@postDelayed
                            }
                            userCard.removeView(textureSnapshotView)
                            leaveOutScreen(oldUser)
                        }, 300L)
                        // The stage side is updated right away. The old card is removed only after
                        // the 300 ms delay, so both can be visible briefly.
                        stageOperator?.updateUserState(newUser)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 39909).isSupported) {
                            return
                        }
                    }

                    override fun onAnimationStart(animator: Animator) {
                        if (PatchProxy.proxy(arrayOf(animator), this, changeQuickRedirect, false, 39910).isSupported) {
                            return
                        }
                    }
                })
                animator.duration = 300
                animator.start()
                // Overlays are hidden so the name, hands-up and volume do not stay visible over
                // the shrinking card.
                val userName = userCard.findViewById<TextView>(R.id.tv_user_name)
                val handsUp = userCard.findViewById<View>(R.id.lottie_hands_up)
                val volume = userCard.findViewById<LottieAnimationView>(R.id.lottie_volume)
                userName?.visibility = View.GONE
                handsUp?.visibility = View.GONE
                volume?.also {
                    LottieViews.hide(it)
                }
            } else {
                leaveOutScreen(oldUser)
                stageOperator?.updateUserState(newUser)
            }
        }
    }

    // Moves a user from an off-screen card to the default location. The card animates its size and
    // position to the default view's bounds, converted to container margins. When the animation
    // ends, the default callback is told at once, and after 50 ms the snapshot and old card are
    // removed. Without a card or a default location, both steps happen immediately.
    override fun movePositionToDefault(oldUser: UserStageInfo, newUser: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf(oldUser, newUser), this, changeQuickRedirect, false, 39882).isSupported) {
            return
        }
        if (coordinate_container != null) {
            val userCard = coordinate_container.getChildView(oldUser.user_id) as? ViewGroup
            val location = outScreenDefault?.defaultViewLocationOnScreen
            if (userCard != null && location != null) {
                val oLayoutParams = userCard.layoutParams as MarginLayoutParams
                val textureView = userCard[0]
                val textureSnapshotView = createSnapshotView(
                    textureView as? TextureView,
                    oLayoutParams.width,
                    oLayoutParams.height,
                    context
                )
                userCard.addView(textureSnapshotView)
                animateViewSize(
                    userCard,
                    AnimationSizeData(
                        oLayoutParams.width,
                        oLayoutParams.height,
                        location.width,
                        location.height
                    ),
                    AnimationLocData(
                        oLayoutParams.leftMargin,
                        oLayoutParams.topMargin,
                        location.screenX - rootViewLeftOffset,
                        location.screenY - rootViewTopOffset
                    )
                ) {
                    if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39905).isSupported) {
                        return@animateViewSize
                    }
                    coordinate_container?.postDelayed({
                        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39906).isSupported) {
                            return@postDelayed
                        }
                        userCard.removeView(textureSnapshotView)
                        leaveOutScreen(oldUser)
                    }, 50L)
                    outScreenDefault?.goOutScreenDefaultToDefault(newUser)
                }
            } else {
                leaveOutScreen(oldUser)
                outScreenDefault?.goOutScreenDefaultToDefault(newUser)
            }
        }
    }

    // Entry for a user who was not on screen before. The -1 location means no snapshot and no
    // fly-in animation in insertTextureViewWithAnimation.
    override fun goOutScreenPositionFromOff(user: UserStageInfo) {
        if (PatchProxy.proxy(arrayOf(user), this, changeQuickRedirect, false, 39883).isSupported) {
            return
        }
        goOutScreenPosition(user, ViewLocationInfo(-1, -1, -1, -1))
    }

    // getLocationOnScreen fills the array with the container's x and y on screen. The result is
    // kept in rootViewLeftOffset and rootViewTopOffset.
    private fun updateRootViewOffset() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39884).isSupported) {
            return
        }
        if (coordinate_container != null) {
            val offset = IntArray(2)
            coordinate_container.getLocationOnScreen(offset)
            rootViewLeftOffset = offset[0]
            rootViewTopOffset = offset[1]
        }
    }

    // Clears the callback so the stage handler stops sending position changes to a fragment with
    // no view.
    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 39886).isSupported) {
            return
        }
        super.onDestroyView()
        viewModel.getStageHandler().positionScreenCallback = null
    }

    // Stage coordinates are scaled by 10000.
    private fun Int.getStagePositionRate(): Float {
        // Float division keeps the fraction, e.g. 7500 becomes 0.75.
        return this / 10000F
    }

    // Sends a card's layout size to setRtcSize only when the card belongs to the local account.
    // Other uids are ignored.
    private fun setDisplayResolution(userId: String, width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(userId, width, height), this, changeQuickRedirect, false, 39885).isSupported) {
            return
        }
        if (userId == currentUid) {
            viewModel.setRtcSize(width, height)
        }
    }
}
