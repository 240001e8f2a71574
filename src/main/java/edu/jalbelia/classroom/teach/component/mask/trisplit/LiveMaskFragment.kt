/*
 * Supplies the live-classroom mask overlay: it hands the base mask fragment its layout, views and
 * view model, and adds entry buttons for settings, feedback, gold rank and PK round list. Each
 * entry button first calls checkHideFragment and opens a panel by key only when that returns
 * false; the key is looked up in the builder map that bindClassroomFragmentBuilder fills. Room
 * info, envelope state and PK state arrive through LiveData observers bound to the view lifecycle.
 * The time of entering the room is recorded once and later used to report the time spent when
 * leaving the room. Eye-protection usage is reported when the fragment stops.
 */
package edu.jalbelia.classroom.teach.component.mask.trisplit

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.UiProvider
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.eyeprotection.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.utils.ViewUtils
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.ui.widget.ClickAnimImageView
import edu.jalbelia.classroom.classgame.api.ClassGameManager
import edu.jalbelia.classroom.entity.AwardCurrency
import edu.jalbelia.classroom.envelope.api.EnvelopeState
import edu.jalbelia.classroom.envelope.manager.EnvelopeUiManager
import edu.jalbelia.classroom.feedback.ui.TriFeedbackFragment
import edu.jalbelia.classroom.follow.manager.FollowManager
import edu.jalbelia.classroom.pk.core.PkManager
import edu.jalbelia.classroom.pk.ui.log.PkLogger
import edu.jalbelia.classroom.pk.ui.view.PkRoundListFragment
import edu.jalbelia.classroom.quiz.api.QuizManager
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.room.module.RoomStatus
import edu.jalbelia.classroom.stimulate.trisplit.ui.EVTrisplitGoldRankListFragment
import edu.jalbelia.classroom.teach.component.mask.RightBoardHideController
import edu.jalbelia.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.trisplit.di.LiveMaskComponent
import edu.jalbelia.classroom.teach.component.mask.trisplit.viewmodel.LiveMaskViewModel
import javax.inject.Inject

/**
 * Implements the base class's view lookups and hooks for the live room; the injected managers must
 * be set before the base class uses them.
 */
@Keep
class LiveMaskFragment : EVTrisplitBaseMaskFragment() {

  companion object {

    private const val TAG = "LiveMaskFragment"

    /**
     * Size in dp, used for both the width and the height of the gold icon's bounds after dip2Px
     * converts it to pixels.
     */
    private const val DIAMOND_AND_GOLD_ICON_SIZE = 18F

  }

  /**
   * Observed in onActivityCreated; an envelope in the UNRECEIVED state makes the fragment call
   * checkHideFragment.
   */
  @Inject
  lateinit var envelopeUiManager: EnvelopeUiManager

  @Inject
  lateinit var viewModelFactory: ViewModelFactory<LiveMaskViewModel>

  // 用于生命周期结束的时候进行交互埋点
  private var mEnterRoomTime: Long = 0

  /**
   * Each view getter goes through view?, so it returns null before the view is created and after
   * it is destroyed.
   */
  override fun getMaskContainerView(): View? {
    return view?.findViewById<ConstraintLayout>(R.id.maskContainer)
  }

  override fun getBackIconView(): View? {
    return view?.findViewById<ImageView>(R.id.back_icon)
  }

  override fun getTitleTextView(): TextView? {
    return view?.findViewById<TextView>(R.id.title)
  }

  private fun getGoldCountTextView(): TextView? = view?.findViewById<TextView>(R.id.tvCoinCount)

  private fun getRankBtn(): View? {
    return view?.findViewById<ClickAnimImageView>(R.id.iv_rank)
  }

  private fun getPkRoundListView(): View? = view?.findViewById<ClickAnimImageView>(R.id.pkRoundListIv)

  override fun getContainerTopView(): View? {
    return view?.findViewById<FrameLayout>(R.id.titleContainerTop)
  }

  override fun getContainerBottomView(): View? {
    return view?.findViewById<ConstraintLayout>(R.id.titleContainerBottom)
  }

  override fun getIvTagPpt(): View? {
    return view?.findViewById<ImageView>(R.id.tagPptIv)
  }

  override fun getIvScreenshot(): View? {
    return view?.findViewById<ImageView>(R.id.screenshotIv)
  }

  override fun getScreenshotAnimMask(): View? = view?.findViewById<View>(R.id.screenshotAnimView)

  override fun getEyeProtectionAnim(): LottieAnimationView? = view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)

  override fun layoutId(): Int {
    return R.layout.classroom_fragment_mask_live
  }

  /**
   * ViewModelProviders.of scopes the instance to this fragment, so repeated calls return the same
   * view model while the fragment lives.
   */
  override fun createViewModel(): LiveMaskViewModel {
    return ViewModelProviders.of(this, viewModelFactory).get(LiveMaskViewModel::class.java)
  }

  override fun checkMarkClick() {
    // Only RoomStatus.Active allows marking; a null status, while room data is not yet loaded,
    // falls into else and shows the tip.
    when (viewModel?.status?.value) {
      RoomStatus.Active -> {
        this.doClickMark()
      }
      else -> {
        showTips(R.string.classroom_teach_tag_not_permitted)
      }
    }
  }

  override fun isRemarkable(): Boolean {
    // Yields true when the view model is not a LiveMaskViewModel or isGameOn is false or null;
    // only while a game is on does the run block toast and yield false.
    return (viewModel as? LiveMaskViewModel)?.isGameOn() != true || run {
      UiProvider.getInstance().getToaster().toast(context!!, "游戏期间不支持标记")
      false
    }
  }

  override fun onAttach(context: Context) {
    // Injects before super.onAttach so the @Inject fields are set before any base lifecycle code
    // reads them.
    FragmentInjector.getComponent(LiveMaskComponent::class.java, this).inject(this)
    super.onAttach(context)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
    envelopeUiManager.getEnvelopeInfo().observe(viewLifecycleOwner, Observer { envelopeInfo ->
      if (envelopeInfo.getState() == EnvelopeState.UNRECEIVED) {
        checkHideFragment()
      }
    })
    // Enter time in seconds from the scheduled start, the same unit exitRoomAppLogEvent uses.
    viewModel?.roomInfo?.observe(viewLifecycleOwner, Observer { info ->
      if (info != null && mEnterRoomTime == 0L) {
        // Only the first non-null roomInfo sets the value. For example, a clock of 1,000,600,000
        // ms gives 1,000,600 s, and with a scheduled begin of 1,000,000 the stored value is 600.
        mEnterRoomTime = NtpClock.currentTimeMillis() / 1000 - info.scheduled_begin_ts
      }
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initRightBoardHideController()
  }

  /**
   * The hide listener is attached before start(), and the controller is then handed to the base
   * class.
   */
  private fun initRightBoardHideController() {
    // 初始化右侧面板可交互时候的隐藏逻辑控制器
    val controller = RightBoardHideController(
      roomManager,
      followManager,
      quizManager,
      gameManager,
      pkManager,
    )

    controller.setOnHideListener {
      checkHideFragment()
    }
    controller.start()
    setRightBoardHideController(controller)

  }

  override fun onStop() {
    super.onStop()
    //退到后台离开，埋点
    if (EyeProtectionHelper.isEyeProtectionOn() && mEyesOpenTime > 0L) {
      // Integer division drops the remainder, so 90,500 ms becomes 90 s. Resetting mEyesOpenTime
      // to 0 stops a later onStop from reporting the same span again.
      val stayTime = (SystemClock.elapsedRealtime() - mEyesOpenTime) / 1000
      mEyesOpenTime = 0L
      onEyeShieldChangeEvent(true, stayTime)
    }
  }

  override fun initView() {
    super.initView()
    initSetting()
    // Shows 0 until observeAwardCurrency delivers the real gold count.
    setCoinCount(0)
    bindFeedback()
    bindStimulate()
    bindPKRoundList()
  }

  private fun initSetting() {
    view?.findViewById<ImageView>(R.id.iv_settings).let {
      it?.setOnClickListener {
        // A true result ends the click without opening the panel.
        if (checkHideFragment()) {
          return@setOnClickListener
        }
        showClassroomFragment("settings_fragment")
      }
    }
  }

  private fun bindFeedback() {
    view?.findViewById<ImageView>(R.id.iv_feedback)?.setOnClickListener {
      if (checkHideFragment()) {
        return@setOnClickListener
      }
      showClassroomFragment("feedback_fragment")
    }
  }

  private fun bindStimulate() {
    bindStimulateRankView()
    (viewModel as? LiveMaskViewModel)?.enabledState?.observe(viewLifecycleOwner, Observer { isOn ->
      view?.findViewById<LinearLayout>(R.id.stimulateContainer)?.visibility =
        if (isOn) View.VISIBLE else View.GONE
    })
    (viewModel as? LiveMaskViewModel)?.fetchData()
    (viewModel as? LiveMaskViewModel)?.observeAwardCurrency(AwardCurrency.AwardCurrencyGold) {
      setCoinCount(it)
    }
  }

  private fun bindStimulateRankView() {
    getRankBtn()?.apply {
      visibility = View.VISIBLE
      setOnClickListener {
        if (checkHideFragment()) {
          return@setOnClickListener
        }
        showClassroomFragment("stimulate_rank_fragment")
        (viewModel as? LiveMaskViewModel)?.fetchAwardRank()
      }
      ViewUtils.expandClickArea(this, 25)
    }
  }

  private fun bindPKRoundList() {
    getPkRoundListView()?.apply {
      setOnClickListener {
        if (checkHideFragment()) {
          return@setOnClickListener
        }
        showClassroomFragment("pk_round_list_fragment")

        // Logs the click together with the PK manager's xiaoban_id.
        appLog.onEvent("pk_list_click", Bundle().apply {
          putString("xiaoban_id", pkManager.getXiaobanId())
        })
        PkLogger.log("onEvent:pk_list_click")
      }
      ViewUtils.expandClickArea(this, 25)
    }
    // The PK button is shown only while getPkEnabled is true.
    pkManager.getPkEnabled().observe(viewLifecycleOwner) {
      getPkRoundListView()?.visibility = if (it) View.VISIBLE else View.GONE
    }
  }

  private fun setCoinCount(coinCount: Int) {
    getGoldCountTextView()?.text = coinCount.toString()

    // Applies the configured font only when the provider returns a typeface; otherwise the
    // TextView keeps its current one.
    UiProvider.getInstance().getFontConfig()?.getTypeface()
      ?.let { f ->
        getGoldCountTextView()?.typeface = f
      }

    context?.apply {
      // The drawable is rebuilt on every call, and nothing is drawn when the fragment has no
      // context.
      val icGoldDrawable = resources.getDrawable(R.drawable.classroom_icon_gold_ev)
      icGoldDrawable.setBounds(
        0,
        0,
        DisplayUtils.dip2Px(this, DIAMOND_AND_GOLD_ICON_SIZE).toInt(),
        DisplayUtils.dip2Px(this, DIAMOND_AND_GOLD_ICON_SIZE).toInt()
      )
      // Image only show on the left.
      getGoldCountTextView()?.setCompoundDrawables(icGoldDrawable, null, null, null)
    }
  }

  override fun onEyeShieldChangeEvent(isOn: Boolean, stayTime: Long?) {
    val bundle = Bundle()
    bundle.putString("room_id", roomId)
    bundle.putString("is_first_alltime", if (mIsFirstEnter) "yes" else "no")
    bundle.putString("status", if (isOn) "on" else "off")
    // Reports the eye-protection state as it was initially, separately from the new state given by
    // isOn.
    bundle.putString("initial_status", if (!mEyeProtectionInitStatus) "off" else "on")
    // stay_time is added only when given; onStop passes seconds.
    stayTime?.apply {
      bundle.putLong("stay_time", stayTime)
    }
    appLog.onEvent("eyes_protect_inside", bundle)
  }

  /**
   * 本地统计退出课堂
   */
  override fun exitRoomAppLogEvent(type: String) {
    // An empty type logs nothing, and the return on the next line also skips logging until room
    // info has loaded.
    if (TextUtils.isEmpty(type)) {
      return
    }
    val info = viewModel?.roomInfo?.value ?: return
    // Stays -1 when no enter time was recorded. For example, an enter time of 600 and a leave time
    // of 2400 give a duration of 1800.
    var duration = -1L
    val leaveTime = NtpClock.currentTimeMillis() / 1000 - info.scheduled_begin_ts
    if (mEnterRoomTime != 0L) {
      duration = leaveTime - mEnterRoomTime
      // Cleared so a second exit event reports a duration of -1 instead of reusing the old enter
      // time.
      mEnterRoomTime = 0
    }
    appLog.onEvent(
      "leave_classroom", Bundle().apply {
        putLong("leave_time", leaveTime)
        putString("type", type)
        putLong("duration", duration)
      }
    )
  }

  override fun bindClassroomFragmentBuilder() {
    super.bindClassroomFragmentBuilder()
    // Values are builders, so each panel is created only when it is opened. These entries are put
    // after super, so they replace any entries with the same keys.
    getClassroomFragmentMap()["stimulate_rank_fragment"] = Function0 { buildGoldRankFragment() }
    getClassroomFragmentMap()["feedback_fragment"] = Function0 { buildFeedbackFragment() }
    getClassroomFragmentMap()["pk_round_list_fragment"] = Function0 { buildPKRoundListFragment() }
  }

  private fun buildGoldRankFragment(): Fragment {
    return EVTrisplitGoldRankListFragment().apply {
      // On close, the title container is shown again only when checkHideFragment returns true.
      setOnClose {
        if (checkHideFragment()) {
          showTitleContainerWithoutCheck()
        }
      }
    }
  }

  private fun buildFeedbackFragment(): Fragment {
    return TriFeedbackFragment().apply {
      // Without a bitmapGetter, no screenshot is passed to the feedback panel.
      bitmapGetter?.getBitmap {
        setViewShot(it)
      }
      setOnClose {
        if (checkHideFragment()) {
          showTitleContainerWithoutCheck()
        }
      }
    }
  }

  private fun buildPKRoundListFragment(): Fragment {
    return PkRoundListFragment().apply {
      setOnClose {
        if (checkHideFragment()) {
          showTitleContainerWithoutCheck()
        }
      }
    }
  }

  override fun activeCourseWareClickInterceptor() {
    // Makes the courseware overlay visible so it catches the next tap; that tap removes the
    // overlay and then runs checkHideFragment.
    requireView().findViewById<View>(R.id.courseware_space).apply {
      visibility = View.VISIBLE
      setOnClickListener {
        closeHolderSpaceClickInterceptor()
        checkHideFragment()
      }
    }
  }

  private fun closeHolderSpaceClickInterceptor() {
    requireView().findViewById<View>(R.id.courseware_space).apply {
      // INVISIBLE keeps the overlay's layout space, and removing the listener stops it from
      // handling taps.
      visibility = View.INVISIBLE
      setOnClickListener(null)
    }
  }

  @Inject
  lateinit var followManager: FollowManager

  @Inject
  lateinit var quizManager: QuizManager

  @Inject
  lateinit var gameManager: ClassGameManager

  @Inject
  lateinit var roomManager: RoomManager

  @Inject
  lateinit var pkManager: PkManager

  /**
   * Set from outside this class and read only when the feedback panel is built.
   */
  var bitmapGetter: BitmapGetter? = null

  override fun onDestroyView() {
    super.onDestroyView()
    // Cancels any running animation once the view is gone.
    mAnimController?.cancel()
  }
}
