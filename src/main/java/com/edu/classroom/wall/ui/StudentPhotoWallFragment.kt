/*
 * Shows the student side of a classroom photo wall: photos are split across pages of twelve in a
 * ViewPager2, with a row of page dots, a praise button and counter, a zoomed-in photo view and a
 * camera entry for submitting a photo. StudentPhotoWallViewModel's LiveData (photo items, wall
 * state, praise count, zoomed photo, teacher state) feeds handlers that resize the pager and dots
 * and switch view visibility. The wall state picks one of three modes: UploadedPhotosState while
 * photos are being collected, PhotoPageState while the teacher shows the wall and leads paging,
 * and IdleState, which resets everything. The pager is built in a post() once the placeholder has
 * its measured size, and only then are observers registered, because the handlers use viewPager.
 * The fields currentState, isTakingPhoto, isShowToast and praiseCnt are shared by these handlers,
 * and pageNum, indexImages and the adapter's page list grow and shrink together.
 */
package com.edu.classroom.wall.ui

import android.animation.Animator
import com.edu.classroom.base.config.ClassroomConfig2
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.rx.subscribeBy
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.utils.TouchAreaUtils
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.core.Scene
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.data.state.IdleState
import com.edu.classroom.wall.data.state.PhotoItem
import com.edu.classroom.wall.data.state.PhotoPageState
import com.edu.classroom.wall.data.state.PhotoWallState
import com.edu.classroom.wall.data.state.UploadedPhotosState
import com.edu.classroom.wall.ui.camera.CameraDialog
import com.edu.classroom.wall.ui.camera.CameraReporter
import com.edu.classroom.wall.ui.injection.StudentPhotoWallFragmentInjector
import edu.drariza.common.TeacherState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StudentPhotoWallFragment : Fragment() {
    /**
     * Created on first use. The factory is lateinit and injected in onAttach, so this must not be
     * touched before onAttach has run.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(StudentPhotoWallViewModel::class.java) }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StudentPhotoWallViewModel>

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var logger: EventSink

    /**
     * Assigned in onCreateView; it is the inflated photo_wall_fragment layout.
     */
    lateinit var rootView: View
    /**
     * Assigned inside the post() in onViewCreated. Observers are registered after it is set,
     * because the LiveData handlers read it without checking.
     */
    internal lateinit var viewPager: ViewPager2
    /**
     * Last non-null value from photoWallState. It is read by setPageNum, showPraiseCnt, the zoom
     * exit action, the collapse timer and the page callback to choose what to show.
     */
    private var currentState: PhotoWallState? = null
    /**
     * Number of pages currently built. handlePhotoItems compares it with the page count the photo
     * list needs, to add or remove the difference.
     */
    private var pageNum = 0
    private var pagerAdapter: ScreenSlidePagerAdapter? = null
    private val disposables = CompositeDisposable()
    /**
     * One dot per page, in the same order as the children of page_llayout, so a page position
     * indexes both.
     */
    private val indexImages = arrayListOf<ImageView>()
    private var cameraDialog: CameraDialog? = null
    /**
     * Set once the student has submitted, or when the wall opens in Playback or after an earlier
     * upload. It decides whether the praise button shows while collecting, which toast
     * handleControlState picks, and whether the collapse timer still fires.
     */
    private var isTakingPhoto = false
    //首次到达老师公开集合赞的数量
    private var praiseCnt = 0
    /**
     * Makes the PhotoPageState toast appear only once. handleCloseState clears it for the next
     * session.
     */
    private var isShowToast = false
    /**
     * Cubic bezier with control points (0.42, 0) and (0.58, 1), a symmetric ease-in-out curve. It
     * is internal, so other classes in the module can read it.
     */
    internal val mQuartInOutInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f)
    /**
     * Control points (0.14, 1) and (0.34, 1) give a fast start and a long, slow settle. The camera
     * entry expand animation in showPhotoOptions uses it.
     */
    private val photoInterpolator = androidx.core.view.animation.PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f)
    /**
     * Selects which of the three praise Lottie views plays next. It cycles 0, 1, 2 and is reset to
     * 0 in handleCloseState.
     */
    private var lottieKind = 0
    /**
     * Copy of the stored "showUserPhotoSuccess" flag, read again on every photo list update.
     */
    private var showUserLottie = false

    /**
     * Stores the page count and sets the empty tip and the dot row to match. 0 shows the tip and
     * hides the dots. 1 hides both, since one page needs no dots. 2 or more shows the dots only
     * while currentState is UploadedPhotosState. It never touches the adapter.
     */
    private fun setPageNum(value: Int) {
        pageNum = when (value) {
            0 -> {
                view?.findViewById<TextView>(R.id.no_photo_tip_tv)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.page_llayout)?.visibility = View.INVISIBLE
                value
            }
            1 -> {
                view?.findViewById<TextView>(R.id.no_photo_tip_tv)?.visibility = View.INVISIBLE
                view?.findViewById<LinearLayout>(R.id.page_llayout)?.visibility = View.INVISIBLE
                value
            }
            else -> {
                view?.findViewById<TextView>(R.id.no_photo_tip_tv)?.visibility = View.INVISIBLE
                if (currentState is UploadedPhotosState) {
                    view?.findViewById<LinearLayout>(R.id.page_llayout)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<LinearLayout>(R.id.page_llayout)?.visibility = View.INVISIBLE
                }
                value
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before viewModel, scene or logger is used in onViewCreated.
        ComponentFinder.findComponent(StudentPhotoWallFragmentInjector::class.java, this).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment machinery adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.photo_wall_fragment, container, false)
        return rootView
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // post() runs after the layout pass, so pagerLayout has a measured width and height. The
        // ViewPager2 is created in code and given exactly that size.
        requireView().findViewById<StudentPhotoWallViewPager>(R.id.pagerLayout)?.post{
            // The fragment's view can be gone by the time the posted block runs, so setup stops
            // instead of touching a missing view.
            if (this@StudentPhotoWallFragment.view?.findViewById<StudentPhotoWallViewPager>(R.id.pagerLayout) == null
                || context == null
                || viewModel == null
                ) {
                return@post
            }
            val pager = context?.let { ViewPager2(it) }
            val params = this@StudentPhotoWallFragment.view?.findViewById<StudentPhotoWallViewPager>(R.id.pagerLayout)?.measuredWidth?.let { width ->
                this@StudentPhotoWallFragment.view?.findViewById<StudentPhotoWallViewPager>(R.id.pagerLayout)?.measuredHeight?.let { height ->
                    FrameLayout.LayoutParams(width, height)
                }
            }
            this@StudentPhotoWallFragment.view?.findViewById<StudentPhotoWallViewPager>(R.id.pagerLayout)?.addView(pager, params)
            if (pager != null) {
                viewPager = pager
            }
            // If no pager could be created (no context), nothing below may run, since every later
            // step uses viewPager.
            if (!::viewPager.isInitialized) return@post
            // The adapter is null without an activity. Later pagerAdapter?. calls then do nothing
            // while dots and pageNum still change.
            pagerAdapter = if (activity != null) {
                ScreenSlidePagerAdapter(this)
            } else {
                null
            }

            viewPager.adapter = pagerAdapter
            viewPager.isUserInputEnabled = true
            // Order matters: the photo load is requested before observers attach, and observers
            // attach only after viewPager and the adapter exist.
            initClickPraise()
            viewModel.loadPhotos()
            initLiveData()
            initPageChange()
        }
        // For the "half" and "halfgroup" device ids, the praise button and photo anchor move to
        // the bottom-start corner with extra margins and a different background. Otherwise they
        // are pinned to the bottom-end.
        if (ClassroomConfig2.get().deviceId.equals("half") || ClassroomConfig2.get().deviceId.equals("halfgroup")) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.praise_clyout))
            constraintSet.connect(
                R.id.praise_llayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.praise_llayout, ConstraintSet.START, ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.connect(
                R.id.photo_anchor, ConstraintSet.START, ConstraintSet.PARENT_ID,
                ConstraintSet.START
            )
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.praise_clyout))
            // The cast assumes praise_llayout sits directly inside a ConstraintLayout, which holds
            // for praise_clyout above.
            val params =
                requireView().findViewById<LinearLayout>(R.id.praise_llayout)?.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(n.b(activity, 28.5f).toInt(), 0, 0, n.b(activity, 14f).toInt())
            requireView().findViewById<LinearLayout>(R.id.praise_llayout)?.layoutParams = params

            val anchorParams = requireView().findViewById<View>(R.id.photo_anchor)?.layoutParams as ConstraintLayout.LayoutParams
            anchorParams.setMargins(n.b(activity, 50f).toInt(), n.b(activity, 10f).toInt(), 0, 0)
            requireView().findViewById<View>(R.id.photo_anchor)?.layoutParams = anchorParams
            requireView().findViewById<ConstraintLayout>(R.id.photo_wall_cl)?.setBackgroundResource(R.drawable.wall2)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.praise_clyout))
            constraintSet.connect(
                R.id.praise_llayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.praise_llayout, ConstraintSet.END, ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.connect(
                R.id.photo_anchor, ConstraintSet.END, ConstraintSet.PARENT_ID,
                ConstraintSet.END
            )
            constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.praise_clyout))
        }
        // The bold font is loaded from assets each time the view is created and applied only to
        // the praise counter.
        val fontType = Typeface.createFromAsset(view.context.assets, "din_bold.ttf")
        requireView().findViewById<TextView>(R.id.praise_cnt_tv)?.typeface = fontType
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initLiveData() {
        viewModel?.photoItems?.observe(viewLifecycleOwner, Observer { t ->
            if (t == null) {
                return@Observer
            }
            handlePhotoItems(t)
        })
        viewModel.photoWallState
            ?.observe(viewLifecycleOwner, Observer { state ->
                state ?: return@Observer
                currentState = state
                handlePhotoWallState(state)
            })

        viewModel.praiseCount?.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            // In Live, a server count lower than the local one is ignored, so a praise click is
            // not undone by a stale push. Example: a click lifts the local count to 12 and the
            // server still reports 11, so the counter stays at 12. In Playback every value is
            // taken.
            if (scene == Scene.Live && it < praiseCnt) {
                return@Observer
            }
            praiseCnt = it
            setPraiseCnt()
        })

        viewModel.zoomInPhoto.observe(viewLifecycleOwner, Observer { photoItem ->
            photoItem ?: return@Observer
            handleZoomInPhoto(photoItem)
        })

        // Only the praise button's visibility is checked again, since in PhotoPageState on half
        // devices it depends on whether the teacher is outside the room.
        viewModel.teacherState.observe(viewLifecycleOwner, Observer { state ->
            state ?: return@Observer
            viewModel.photoItems?.value?.size?.let { showPraiseCnt(it) }
        })
    }

    /**
     * The photo is bound only if a wall state is known. The exit button hides the zoomed view only
     * while collecting. In PhotoPageState it is hidden by an empty largePhotoId or by IdleState.
     */
    private fun handleZoomInPhoto(photoItem: PhotoItem) {
        currentState?.let {
            view?.findViewById<UserPhotoWallView>(R.id.zoom_in_iv)?.bindPhotoState(photoItem, it)
        }
        view?.findViewById<UserPhotoWallView>(R.id.zoom_in_iv)
            ?.setExitClickAction {
                if (this.currentState is UploadedPhotosState) {
                    view?.findViewById<UserPhotoWallView>(R.id.zoom_in_iv)?.visibility =
                        View.GONE
                }
            }
        view?.findViewById<UserPhotoWallView>(R.id.zoom_in_iv)?.visibility = View.VISIBLE
    }

    /**
     * Plays the success animation when the list holds the current account's photo, only in Live
     * and only while the stored flag is false. The flag is then stored as true, and
     * handleCloseState sets it back to false.
     */
    private fun handlePhotoItems(photoItems: List<PhotoItem>) {
        //取自己id进行显示
        showUserLottie =
            ClassroomPreferences.getClassroomPreferences(ClassroomConfig2.get().context)
                .getBoolean("showUserPhotoSuccess", false)
        for (photoItem in photoItems) {
            if (!showUserLottie && photoItem.userInfo.user_id == ClassroomConfig2.get().accountInfo.userId()) {
                if (scene == Scene.Live) {
                    showSuccessLottie()
                    ClassroomPreferences.getClassroomPreferences(ClassroomConfig2.get().context)
                        .edit().putBoolean("showUserPhotoSuccess", true).apply()
                }
            }
        }
        // Praise visibility is checked again with the new photo count, since zero photos hides the
        // button.
        showPraiseCnt(photoItems.size)
        // 12 photos per page
        val cnt = if (photoItems.size % 12 == 0) {
            photoItems.size / 12
        } else {
            photoItems.size / 12 + 1
        }
        // Pages are added or removed one at a time, each together with its dot, so indexImages,
        // the dot row and the adapter list keep the same length.
        if (cnt > pageNum) {
            for (i in 0 until cnt - pageNum) {
                addIndex()
                pagerAdapter?.addFragment()
                pagerAdapter?.notifyDataSetChanged()
            }
        } else if (cnt < pageNum) {
            for (i in 0 until pageNum - cnt) {
                deleteIndex()
                pagerAdapter?.removeLastFragment()
                pagerAdapter?.notifyDataSetChanged()
            }
        }
        setPageNum(cnt)
        // If the shown page no longer exists, jump to the last one. Example: on item 2 with the
        // count falling to 2, the pager moves to item 1.
        if (viewPager.currentItem > cnt - 1) {
            viewPager.setCurrentItem(cnt - 1)
        }
        // With no photos there are no dots, so the dot lookup below would have nothing to index.
        if (photoItems.isEmpty()) return
        // Highlights the dot of the current page. A newly added dot starts at 0.3 until
        // onPageSelected or this line sets it.
        indexImages[viewPager.currentItem].alpha = 1f
    }

    /**
     * Zero photos or IdleState hide the praise button. While collecting, it shows only after the
     * student has submitted. In PhotoPageState it shows unless a half device reports the teacher
     * outside the room. A null or other state leaves it unchanged.
     */
    private fun showPraiseCnt(photoCnt: Int) {
        if (photoCnt == 0) {
            requireView().findViewById<LinearLayout>(R.id.praise_llayout).visibility = View.INVISIBLE
        } else {
            when (currentState) {
                is IdleState -> {
                    requireView().findViewById<LinearLayout>(R.id.praise_llayout).visibility = View.INVISIBLE
                }
                is UploadedPhotosState -> {
                    if (!isTakingPhoto) {
                        requireView().findViewById<LinearLayout>(R.id.praise_llayout).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.praise_llayout).visibility = View.VISIBLE
                    }
                }
                is PhotoPageState -> {
                    if ((ClassroomConfig2.get().deviceId.equals("half") || ClassroomConfig2.get().deviceId.equals("halfgroup")) && viewModel.teacherState.value == TeacherState.TeacherStateOutsideRoom) {
                        requireView().findViewById<LinearLayout>(R.id.praise_llayout).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.praise_llayout).visibility = View.VISIBLE
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun handlePhotoWallState(state: PhotoWallState) {
        when (state) {
            is UploadedPhotosState -> {
                //集合时候动画
                handleOpenState(state)
            }
            is PhotoPageState -> {
                //展示公开集合页面
                handleControlState(state)
            }
            is IdleState -> {
                handleCloseState(state)
            }
        }
    }

    /**
     * If the student already uploaded, or the scene is Playback, the wall opens at once. Otherwise
     * the camera entry expands and its click listener is set up.
     */
    private fun handleOpenState(state: UploadedPhotosState) {
        WallLogger.i("handleOpenState $state")
        view?.findViewById<ConstraintLayout>(R.id.photo_root_view)?.visibility = View.VISIBLE
        viewPager.isUserInputEnabled = true
        if (state.hasUpload || scene == Scene.Playback) {
            view?.findViewById<ConstraintLayout>(R.id.photo_wall_cl)?.visibility = View.VISIBLE
            isTakingPhoto = true
            // Called again with the same value so the dot row follows the new currentState: it
            // appears now if there are two or more pages.
            setPageNum(pageNum)
            state.photos?.let { handlePhotoItems(it) }
            return
        }
        //学生拍照入口
        showPhotoOptions()
        // Each click builds a new CameraDialog, handing it the view model's managers and the event
        // sink.
        view?.findViewById<LinearLayout>(R.id.photo_llayout)?.setOnClickListener {
            logger.onEvent("photo_onwall_take_photo_entrance")
            cameraDialog = CameraDialog().apply {
                setRtcManager(viewModel.rtcManager)
                setPhotoWallManager(viewModel.photoWallManager)
                setUserInfoManager(viewModel.userInfoManager)
                setAppLog(logger)
            }
            if (cameraDialog == null) {
                return@setOnClickListener
            }
            fragmentManager?.let { cameraDialog?.show(it, "cameraDialog") }
            cameraDialog?.addCameraStateChangeListener(object: CameraReporter{
                // Runs when the dialog reports a url. It shows the wall, hides the entry and
                // toasts, then renders the photos captured in this handleOpenState call's state.
                // isTakingPhoto is set last, so the second setPageNum and later praise checks see
                // the submitted state.
                override fun onMessage(url: String) {
                    view?.findViewById<ConstraintLayout>(R.id.photo_wall_cl)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.photo_llayout)?.visibility = View.INVISIBLE
                    setPageNum(pageNum)
                    context?.let {
                        UiConfig.getInstance().toast.showToast(it, "提交成功，老师正在筛选中...")
                    }
                    state.photos?.let { handlePhotoItems(it) }
                    cameraDialog?.dismiss()
                    cameraDialog = null
                    isTakingPhoto = true
                    setPageNum(pageNum)
                }
            })
        }
    }

    /**
     * Plays a sound, shows the congratulation image and mask at full opacity, runs
     * SuccessLottieAnimation as an animator group and plays the flowers Lottie.
     */
    private fun showSuccessLottie() {
        WallLogger.i("show success wall lottie")
        SoundHelper().playSound(context, R.raw.on_wall_stimulate)
        view?.findViewById<ImageView>(R.id.congratulation_iv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.congratulation_iv)?.alpha = 1f
        view?.findViewById<ImageView>(R.id.congratulation_mask_iv)?.visibility = View.VISIBLE
        animatorGroup(SuccessLottieAnimation(this)).start()
        view?.findViewById<LottieAnimationView>(R.id.flowers_lv)?.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.flowers_lv)?.playAnimation()
    }

    /**
     * Grows photo_llayout from n.b(activity, 40f) to n.b(activity, 185f) over 400 ms while fading
     * in the tip text. About 5400 ms after the start it plays in reverse, unless the activity is
     * finishing, the wall has moved to PhotoPageState or IdleState, or the student is already
     * submitting.
     */
    private fun showPhotoOptions() {
        WallLogger.i("showPhotoOptions")
        val startWidth = n.b(activity, 40f).toInt()
        val endWidth = n.b(activity, 185f).toInt()
        val animator = ValueAnimator.ofInt(startWidth, endWidth)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                // The start width is set in onAnimationStart so the entry is narrow before it
                // becomes visible, and the tip is hidden until the update listener fades it in.
                view?.findViewById<LinearLayout>(R.id.photo_llayout)?.let {
                    it.layoutParams = view?.findViewById<LinearLayout>(R.id.photo_llayout)?.layoutParams?.apply {
                        width = startWidth
                    }
                }
                view?.findViewById<LinearLayout>(R.id.photo_llayout)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.photo_tips_tv).alpha = 0f
            }
        })
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            view?.findViewById<LinearLayout>(R.id.photo_llayout)?.let {
                it.layoutParams = view?.findViewById<LinearLayout>(R.id.photo_llayout)?.layoutParams?.apply {
                    width = value
                }
            }
            // Tip opacity follows the width linearly: 0 at the start width, 1 at the end width,
            // 0.5 halfway between them.
            view?.findViewById<TextView>(R.id.photo_tips_tv)?.alpha = ((value - startWidth).toFloat()) / (endWidth - startWidth).toFloat()
        }
        animator.interpolator = photoInterpolator
        animator.duration = 400L
        animator.start()
        // The timer is added to disposables, so handleCloseState and onDestroyView cancel a
        // pending collapse.
        Observable.timer(4500L + 900L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(disposables, {
                if (isActivityFinish()) {
                    return@subscribeBy
                }
                if (currentState is PhotoPageState || currentState is IdleState || isTakingPhoto) {
                    return@subscribeBy
                }
                animator.reverse()
            }, { })
    }

    /**
     * The teacher is showing the wall. The camera entry is hidden, the praise state and dots are
     * checked again, and half devices keep photo_wall_cl hidden. The camera dialog is dismissed,
     * one toast per session is chosen by whether the student had submitted, swiping is locked, and
     * the pager follows the teacher's page and zoom.
     */
    private fun handleControlState(state: PhotoPageState) {
        WallLogger.i("handleControlState $state")
        if (view?.findViewById<LinearLayout>(R.id.photo_llayout)?.visibility == View.VISIBLE) {
            view?.findViewById<LinearLayout>(R.id.photo_llayout)?.visibility = View.GONE
        }
        view?.findViewById<LinearLayout>(R.id.page_llayout)?.visibility = View.INVISIBLE
        view?.findViewById<ConstraintLayout>(R.id.photo_root_view)?.visibility = View.VISIBLE
        viewModel.photoItems?.value?.let { showPraiseCnt(it.size) }
        setPageNum(pageNum)
        if (ClassroomConfig2.get().deviceId.equals("half") || ClassroomConfig2.get().deviceId.equals("halfgroup")) {
            view?.findViewById<ConstraintLayout>(R.id.photo_wall_cl)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<ConstraintLayout>(R.id.photo_wall_cl)?.visibility = View.VISIBLE
        }
        if (isTakingPhoto) {
            //增加之前拍照状态，老师结束拍照应该进入查看状态
            cameraDialog?.dismiss()
            // Cleared so the timer and the praise checks treat the student as viewing rather than
            // submitting.
            isTakingPhoto = false
            if (!isShowToast) {
                context?.let {
                    UiConfig.getInstance().toast.showToast(it, "老师公布了展示墙，跟着老师一起看看吧~")
                }
            }
            isShowToast = true
        } else {
            cameraDialog?.dismiss()
            //切换其他状态为查看状态
            if (!isShowToast) {
                context?.let {
                    UiConfig.getInstance().toast.showToast(it, "老师停止收集，看看墙上作品吧～")
                }
            }
            isShowToast = true
        }
        viewPager.isUserInputEnabled = false
        // state.page is 1-based. Example: page 2 with 3 pages built selects item 1. A page beyond
        // the pages built is ignored.
        if (state.page > pageNum) {
            //不用切换
        } else {
            viewPager.setCurrentItem(state.page - 1)
        }

        // A non-empty id asks the view model to zoom that photo, which comes back through
        // zoomInPhoto. An empty id hides the zoomed view, and a null id leaves it as it is.
        state.largePhotoId?.let { p ->
            if (p != "") {
                viewModel.showZoomInPhoto(p)
            } else {
                view?.findViewById<UserPhotoWallView>(R.id.zoom_in_iv)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Returns the fragment to its start: views hidden, dialog dropped, pages, dots and praise
     * count cleared. Clearing the stored flag lets the success animation play again in the next
     * session.
     */
    private fun handleCloseState(state: IdleState) {
        WallLogger.i("handleCloseState $state")
        view?.findViewById<ConstraintLayout>(R.id.photo_wall_cl)?.visibility = View.INVISIBLE
        view?.findViewById<ConstraintLayout>(R.id.photo_root_view)?.visibility = View.INVISIBLE
        view?.findViewById<UserPhotoWallView>(R.id.zoom_in_iv)?.visibility = View.INVISIBLE
        cameraDialog?.dismiss()
        cameraDialog = null
        lottieKind = 0
        // The count is set to 0 before the adapter and dots are cleared, so the empty tip shows
        // and pageNum matches the empty lists.
        setPageNum(0)
        pagerAdapter?.clearFragments()
        pagerAdapter?.notifyDataSetChanged()
        // Cancels a pending collapse timer. The CompositeDisposable stays usable, so later timers
        // can still be added.
        disposables.clear()
        indexImages.clear()
        viewPager.isUserInputEnabled = true
        // indexImages and the dot views are cleared together, keeping them aligned for the next
        // addIndex.
        view?.findViewById<LinearLayout>(R.id.page_llayout)?.removeAllViews()
        praiseCnt = 0
        setPraiseCnt()
        showPraiseCnt(0)
        isShowToast = false
        ClassroomPreferences.getClassroomPreferences(ClassroomConfig2.get().context).edit()
            .putBoolean("showUserPhotoSuccess", false).apply()
    }

    private fun initPageChange() {
        //设置tab 角标 Page
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The selected page's dot gets full opacity and every other dot gets 0.3. A page
            // switch is logged only while collecting.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (i in indexImages) {
                    if (indexImages.indexOf(i) == position) {
                        i?.alpha = 1f
                    } else {
                        i?.alpha = 0.3f
                    }
                }
                if (currentState != null && currentState is UploadedPhotosState) {
                    logger.onEvent("photo_onwall_switch_page")
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initClickPraise() {
        view?.findViewById<LinearLayout>(R.id.praise_llayout)?.let { view ->
            TouchAreaUtils.expandTouchArea(view, 25)
        }
        view?.findViewById<LinearLayout>(R.id.praise_llayout)?.setOnClickListener {
            praiseCnt++
            //赞
            logger.onEvent("photo_onwall_digg_photo")
            setPraiseCnt()
            viewModel?.praise()
            showPraiseAnimation()
            SoundHelper().playSound(context, R.raw.on_wall_praise)
        }
    }

    /**
     * Counts above 999 are capped in the text: 999 shows as "999", while 1000 shows as "999+".
     */
    private fun setPraiseCnt() {
        if (praiseCnt > 999) {
            view?.findViewById<TextView>(R.id.praise_cnt_tv)?.text = "999+"
        } else {
            view?.findViewById<TextView>(R.id.praise_cnt_tv)?.text = praiseCnt.toString()
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun showPraiseAnimation() {
        when (lottieKind) {
            0 -> {
                view?.findViewById<LottieAnimationView>(R.id.praise_lv1)?.visibility = View.VISIBLE
                view?.findViewById<LottieAnimationView>(R.id.praise_lv1)?.playAnimation()
            }
            1 -> {
                view?.findViewById<LottieAnimationView>(R.id.praise_lv2)?.visibility = View.VISIBLE
                view?.findViewById<LottieAnimationView>(R.id.praise_lv2)?.playAnimation()
            }
            2 -> {
                view?.findViewById<LottieAnimationView>(R.id.praise_lv3)?.visibility = View.VISIBLE
                view?.findViewById<LottieAnimationView>(R.id.praise_lv3)?.playAnimation()
            }
        }
        // Wraps after the third view, so clicks play views 1, 2, 3, 1, 2 and so on.
        lottieKind++
        if (lottieKind == 3) {
            lottieKind = 0
        }
        animatorGroup(PraiseAnimationStep1(this)).start()
        animatorGroup(PraiseAnimationStep2(this)).start()
        animatorGroup(PraiseAnimationStep3(this)).start()
        animatorGroup(PraiseAnimationStep4(this)).start()

    }

    /**
     * Appends one dot at 0.3 opacity. The first dot has no left margin; each later one is spaced
     * by n.b(context, 6f).
     */
    private fun addIndex() {
        val imageView = ImageView(context).apply {
            setImageResource(R.drawable.circle)
            alpha = 0.3f
        }
        val margin = n.b(context, 6f).toInt()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        if (indexImages.size == 0) {
            params.setMargins(0, 0, 0, 0)
        } else {
            params.setMargins(margin, 0, 0, 0)
        }

        indexImages.add(imageView)
        view?.findViewById<LinearLayout>(R.id.page_llayout)?.addView(imageView, params)
    }

    /**
     * Removes the last dot view and the last list entry together, so positions keep matching
     * pages. There must be at least one dot.
     */
    private fun deleteIndex() {
        view?.findViewById<LinearLayout>(R.id.page_llayout)?.let { ll ->
            ll.removeViewAt(requireView().findViewById<LinearLayout>(R.id.page_llayout).childCount - 1)
        }
        indexImages.removeAt(indexImages.size - 1)
    }

    /**
     * Clears the view model and cancels timers. The fragment can create a new view later, and
     * disposables still accepts new work after clear.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clear()
        disposables.clear()
    }

    /**
     * Keeps its own list of StudentPhotoFragment pages. The item count is the list size, and
     * createFragment returns the stored instance at that position instead of building a new one.
     */
    private inner class ScreenSlidePagerAdapter(fa: Fragment) : FragmentStateAdapter(fa) {
        private val fragments = arrayListOf<StudentPhotoFragment>()
        private var fragmentCount = 0

        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = getFragment(position)

        fun addFragment() {
            val fragment = StudentPhotoFragment().apply {
                            arguments = Bundle().apply {
                                // fragmentCount equals the list size before the add, so "index" is
                                // the page's position: the third page added gets index 2.
                                putInt("index", fragmentCount)
                            }
                        }
            fragments.add(fragment)
            fragmentCount++
        }

        fun clearFragments() {
            fragments.clear()
            fragmentCount = 0
        }

        fun removeLastFragment() {
            // Lowers fragmentCount with the list, so the next added page reuses the freed index.
            fragments.removeAt(fragments.size - 1)
            fragmentCount--
        }

        fun getFragment(position: Int): StudentPhotoFragment {
            return fragments[position]
        }
    }

    private fun isActivityFinish(): Boolean {
        // With no activity attached, both checks compare null with true, so the result is false.
        return activity?.isFinishing == true || activity?.isDestroyed == true
    }
}
