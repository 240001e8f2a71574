/*
 * Runs a paged follow-read speech exercise: questions that have analysis become horizontally
 * snapping cards in a RecyclerView, and the card that settles in view is bound to
 * SpeechExamViewModel, which drives recording, playback, countdown, scoring and submission.
 * initView must run before initData, because initData uses the viewModel and layoutManager that
 * initView creates. LiveData observers send volume, status, results and error counts back to the
 * card held in speechPageView. A result whose question allows moving on unlocks the next card.
 * Swiping forward or tapping finish submits the paper, and the exam result opens a report route
 * and finishes the activity.
 */
package com.edu.android.daliketang.exam.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.ToastUtils
import com.bytedance.router.Router
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.depends.GraphHolder
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.permission.PermissionManager
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.SpeechPageAdapter
import com.edu.android.daliketang.exam.entity.SpeechExamResult
import com.edu.android.daliketang.exam.entity.SpeechStatus
import com.edu.android.daliketang.exam.util.SpeechLayoutManager
import com.edu.android.daliketang.exam.viewmodel.SpeechExamViewModel
import com.edu.android.daliketang.exam.widget.ReadingActionListener
import com.edu.android.daliketang.exam.widget.SpeechPageView
import com.edu.android.exam.api.AnswerResult2
import com.edu.android.exam.api.UserExamination
import com.edu.android.mycourse.api.CourseProvider2
import com.edu.android.utils.AudioModel
import kotlinx.android.synthetic.main.exam_fragment_speech.*
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

class SpeechExamFragment : BaseFragment(), ReadingActionListener {

    var examination: UserExamination? = null

    private lateinit var viewModel: SpeechExamViewModel

    /**
     * A missing argument, or one that is not a String, becomes an empty string; the four ids feed
     * analytics parameters and the report route.
     */
    private val examinationId: String by lazy {
        arguments?.get("examination_id") as? String ?: ""
    }

    private val keciId: String by lazy {
        arguments?.get("keci_id") as? String ?: ""
    }
    private val keshiId: String by lazy {
        arguments?.get("keshi_id") as? String ?: ""
    }
    private val bankeId: String by lazy {
        arguments?.get("banke_id") as? String ?: ""
    }

    /**
     * Starts at -1 so that the first onPageSelected call always goes ahead, since real positions
     * are zero or more.
     */
    private var currPosition: Int = -1

    private val audioModel by lazy {
        AudioModel(requireContext())
    }

    /**
     * Built with this fragment as its ReadingActionListener, so taps on a card come back to the
     * onClick methods below.
     */
    private val adapter = SpeechPageAdapter(this)
    private lateinit var layoutManager: SpeechLayoutManager
    private val pagerSnapHelper = PagerSnapHelper()

    /**
     * The card currently bound to the view model; every LiveData update targets it, and updates
     * are dropped while it is still null.
     */
    private var speechPageView: SpeechPageView? = null

    /**
     * Filled into the exit dialog's content text.
     */
    var goldCoinCnt = 40

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exam_fragment_speech, container, false)
    }

    override fun initView() {
        // Without an examination, viewModel and layoutManager stay uninitialized; initData then
        // also returns early, and onDestroy checks viewModel before using it.
        examination ?: return
        val viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                return SpeechExamViewModel(examinationId) as T
            }
        }).get(SpeechExamViewModel::class.java)
        this.viewModel = viewModel

        // From Lollipop on, the status bar height is added to the back button's top margin, and
        // requestLayout applies the change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnBack.let {
                val margin = it.layoutParams as ViewGroup.MarginLayoutParams
                margin.topMargin += ToastUtils.getStatusBarHeight(context)
            }
            btnBack.requestLayout()
        }

        btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }

        val scrollListener = object : SpeechLayoutManager.ScrollListener {
            override fun onScrolled(dis: Int, isLeft2Right: Boolean) {
                // Scroll reports under 15 are ignored; otherwise the direction flag chooses
                // between a toast saying scrolling is disabled and a submission marked as a swipe.
                if (dis < 15) return
                if (!isLeft2Right) {
                    ToastUtils.showToast(requireContext(), R.string.exam_speech_disable_scroll)
                } else {
                    submitPaper(true)
                }
            }
        }

        layoutManager = SpeechLayoutManager(requireContext(), scrollListener)

        // Gives equal left and right padding from SpeechPageView.getSideOffset, with small top and
        // bottom margins.
        recyclerView.setPadding(SpeechPageView.getSideOffset(requireContext()), SpeechPageView.tinyMargin, SpeechPageView.getSideOffset(requireContext()), SpeechPageView.smallMargin)

        recyclerView.setItemViewCacheSize(4)

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // A null itemAnimator disables item change animations when pages are updated.
        recyclerView.itemAnimator = null

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Remembers whether the scroll that is settling began with a finger drag, so
            // onPageSelected can log it as a swipe; it is cleared once the scroll is idle.
            private var dragging = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // No snap view means there is nothing to select. The cast below assumes every
                    // item view is a SpeechPageView.
                    val snapView = pagerSnapHelper.findSnapView(layoutManager) ?: return
                    val position = layoutManager.getPosition(snapView)
                    onPageSelected(position, snapView as SpeechPageView, dragging)
                    dragging = false
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true
                }
            }
        })

        // Makes flings and drags settle on a single card.
        pagerSnapHelper.attachToRecyclerView(recyclerView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only questions with analysis are shown; if none remain, no observers are added and no
        // pages are loaded.
        val questions = examination?.collectQuestions()
                ?.filter { it.analysis != null }
        if (questions.isNullOrEmpty()) return
        // Both are removed again in onDestroy.
        lifecycle.addObserver(audioModel)
        lifecycle.addObserver(viewModel)

        viewModel.getVolume().observe(this, Observer<Double> { updateVolume(it) })
        viewModel.getStatus().observe(this, Observer<SpeechStatus> { updateStatus(it) })
        viewModel.getCountdown().observe(this, Observer<Int> { updateCountdown(it) })
        viewModel.getSubmitResult().observe(this, Observer<AnswerResult2?> { updateResult(it) })
        viewModel.getExamResult().observe(this, Observer<SpeechExamResult?> { updateExamResult(it) })
        viewModel.getStandardAudioErrors().observe(this, Observer { updateStandardAudioErrors(it ?: 0) })
        viewModel.getMineAudioErrors().observe(this, Observer { updateMineAudioErrors(it ?: 0) })

        // the page after the last one that allows moving on
        val idx = questions.indexOfLast { it.analysis?.next == true } + 1

        // Worked example: with five questions where only index 2 allows moving on, idx is 3. If no
        // question allows it, indexOfLast gives -1 and idx is 0.
        adapter.updateQuestions(questions, idx)
        layoutManager.setCurrentPage(idx)
        // If the last question allows moving on, idx equals the list size; for example, with five
        // questions idx is 5 and pos is clamped to 4.
        val pos = min(idx, questions.lastIndex)
        layoutManager.scrollToPosition(pos)
        // Posting waits for the layout pass, so findViewByPosition can find the card that was
        // scrolled to; a null view makes onPageSelected return.
        recyclerView.post {
            onPageSelected(pos, layoutManager.findViewByPosition(pos) as SpeechPageView?)
        }

        // examination is non-null here, because the non-empty questions list came from it.
        viewModel.eaCDNPrefix = examination!!.eaCdnPrefix
        adapter.eaCDNPrefix = examination!!.eaCdnPrefix
    }

    /**
     * Unlocks only from the frontier page. For example, with currPosition 3 and current index 3,
     * page 4 becomes reachable and its card, if bound, gets interaction enabled; from page 1
     * nothing changes.
     */
    private fun enableNextPage(result: AnswerResult2) {
        if (currPosition < adapter.getCurrentIndex()) return
        if (result.question.speech?.next != true) return
        adapter.setCurrentIndex(currPosition + 1)
        layoutManager.setCurrentPage(currPosition + 1)
        adapter.findPageView(currPosition + 1)?.enableInteraction()
    }

    private fun updateStatus(status: SpeechStatus) {
        // 更新波纹条状态
        speechPageView?.setSpeechStatus(status)
        when (status) {
            // Analytics are sent only for these three statuses.
            SpeechStatus.STANDARD_AUDIO -> TeaEventSender.sendEvent("follow_read_play_sample", getTeaParams())
            SpeechStatus.SPEECH_PREPARE -> TeaEventSender.sendEvent("follow_read_start_record", getTeaParams())
            SpeechStatus.MINE_AUDIO -> TeaEventSender.sendEvent("follow_read_play_record", getTeaParams())
            else -> Unit
        }
    }

    private fun updateVolume(volume: Double) {
        // Scales volume into the 0 to 1 range; for example, 55 gives 0.55, 130 gives 1 and -5
        // gives 0.
        speechPageView?.setVoiceLevel(min(1f, max(0f, (volume.toFloat() / 100f))))
    }

    private fun updateCountdown(countdown: Int) {
        speechPageView?.showCountdown(countdown)
    }

    private fun updateResult(result: AnswerResult2?) {
        // A null result skips unlocking but still reaches showResult, and the stop-record event is
        // sent for every emission.
        result?.let { enableNextPage(it) }
        speechPageView?.showResult(result)
        TeaEventSender.sendEvent("follow_read_stop_record", getTeaParams())
    }

    private fun updateExamResult(result: SpeechExamResult?) {
        // The loading dialog from submitPaper is dismissed even when no result arrives.
        dismissLoadingDialog()
        result ?: return
        gotoReport(result)
    }

    private fun updateStandardAudioErrors(count: Int) {
        // One or two failures only show a toast; from three on, standard audio is disabled, but
        // only on the card that is current at that moment.
        when {
            count <= 0 -> return
            count < 3 -> ToastUtils.showToast(requireContext(), R.string.exam_standard_audio_error)
            else -> {
                ToastUtils.showToast(requireContext(), R.string.exam_audio_error_disable)
                speechPageView?.disableStandardAudio()
            }
        }
    }

    private fun updateMineAudioErrors(count: Int) {
        when {
            count <= 0 -> return
            count < 3 -> ToastUtils.showToast(requireContext(), R.string.exam_mine_audio_error)
            else -> {
                ToastUtils.showToast(requireContext(), R.string.exam_audio_error_disable)
                speechPageView?.disableMineAudio()
            }
        }
    }

    /**
     * Selecting the same position again is ignored. Forward drags are logged as swipes. Controls
     * move from the old card to the new one, and then the new question is bound to the view model.
     */
    fun onPageSelected(position: Int, pageView: SpeechPageView?, isDrag: Boolean = false) {
        pageView ?: return
        if (currPosition == position) return
        if (isDrag && position > currPosition) {
            sentNextTea(true)
        }
        speechPageView?.updateControls(false)
        pageView.updateControls(true)
        currPosition = position
        speechPageView = pageView

        // monitorExtra is read after currPosition has changed, so its parameters describe the
        // newly selected question.
        viewModel.bindQuestion(this, pageView.questionNode, monitorExtra)
    }

    /**
     * Always consumes the back press. The left button refreshes courses and finishes the activity;
     * the right button just closes the dialog.
     */
    override fun onFragmentBackPressed(): Boolean {
        // show dialog

        CommonDialog().let { dialog ->
            dialog.setCancelable(true)
            dialog.setTitle(getString(R.string.exam_speech_exit_dialog_title))
            dialog.setContent(getString(R.string.exam_speech_exit_dialog_content, goldCoinCnt))
            dialog.setLeftBtnText(getString(R.string.exam_speech_exit_dialog_left))
            dialog.setRightBtnText(getString(R.string.exam_speech_exit_dialog_right))
            dialog.setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                override fun onLeftClick() {
                    GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
                    requireActivity().finish()
                }

                override fun onRightClick() {
                    dialog.dismissAllowingStateLoss()
                }

            })
            dialog.show(childFragmentManager)
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionManager.getInstance().onRequestPermissionsResult(requireActivity(), permissions, grantResults)
    }

    override fun onClickPage(position: Int) {
        if (currPosition == position) return
        // Scrolls by the page difference times the card width; for example, going from page 1 to
        // page 3 scrolls two cards, and going backward gives a negative distance. The selection
        // itself happens when the scroll listener sees the idle state.
        recyclerView.smoothScrollBy((position - currPosition) * SpeechPageView.getCardWidth(
            requireContext()
        ), 0)
        if (position > currPosition) sentNextTea()
    }

    override fun onClickRecord() {
        viewModel.playStopOrRecord()
    }

    override fun onClickStandardAudio() {
        viewModel.playStandardAudio()
    }

    override fun onClickMineAudio() {
        viewModel.playMineAudio()
    }

    override fun onClickNext() {
        // Scrolls exactly one card forward; the unlocked page is enforced by the layout manager's
        // current page.
        recyclerView.smoothScrollBy(SpeechPageView.getCardWidth(
            requireContext()
        ), 0)
        sentNextTea()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(audioModel)
        // viewModel may be uninitialized if initView returned early.
        if (::viewModel.isInitialized) lifecycle.removeObserver(viewModel)
    }

    private fun sentNextTea(isSwipe: Boolean = false) {
        val params = getTeaParams()
        params["swipe_type"] = if (isSwipe) "swipe" else "click"
        // The preference defaults to true, so the first call reports "yes" and stores false, and
        // every later call reports "no".
        val isFirstTime =
                PreferenceStore.getTeaPrefs(requireContext()).getBoolean("follow_read_enter_next", true)
        if (isFirstTime) {
            PreferenceStore.getTeaEditor(requireContext()).putBoolean("follow_read_enter_next", false)
                .apply()
        }
        params["is_first_time"] = if (isFirstTime) "yes" else "no"
        TeaEventSender.sendEvent("follow_read_enter_next", params)
    }

    override fun onClickFinish() {
        submitPaper()
    }

    private fun submitPaper(isSwipe: Boolean = false) {
        // The loading dialog is shown only when the view model accepts the submission;
        // updateExamResult dismisses it.
        if (viewModel.submitExamPaper(isSwipe)) {
            showLoadingDialog()
        }
    }

    private fun gotoReport(speechExamResult: SpeechExamResult) {
        Router.buildRoute(context, "//exam/speech_report")
            .withParam("speech_result", speechExamResult)
            .withParam("examination_id", examinationId)
            .withParam("banke_id", bankeId)
            .withParam("keci_id", keciId)
            .withParam("keshi_id", keshiId)
            .withParam("enter_from", "read")
            .open()
        // Refreshes courses and finishes the exam activity after opening the report.
        GraphHolder.getGraph<CourseProvider2>().getCourseHost().refreshCourses()
        requireActivity().finish()
    }

    /**
     * Reads the question at currPosition; when the adapter returns no question, question_id falls
     * back to an empty string.
     */
    private fun getTeaParams() = HashMap<String, Any>().apply {
        put("exercise_id", examinationId)
        put("banke_id", bankeId)
        put("keci_id", keciId)
        put("keshi_id", keshiId)
        put("question_id", adapter.getQuestion(currPosition)?.stem ?: "")
        put("play_mode", if (viewModel.getContinuePlaying()) "auto" else "manual")
        put("type", getTypeName())
        put("level", getLevel())
        put("position", "speech")
    }

    private fun getTypeName(): String {
        // Other type codes, or no question, give an empty string.
        return when (adapter.getQuestion(currPosition)?.questionType) {
            10003 -> "word"
            10004 -> "phrase"
            10005 -> "sentence"
            else -> ""
        }
    }

    private fun getLevel(): String {
        // A missing level or a level of 0 gives an empty string; otherwise the number is sent as
        // text, for example 3 gives "3".
        return adapter.getQuestion(currPosition)
            ?.firstAnswerDetail
            ?.speechLevel
            ?.let { if (it == 0) "" else it.toString() }
            ?: ""
    }

    /**
     * Rebuilt on every read, so each bindQuestion call gets parameters for the page that is
     * current at that moment.
     */
    private val monitorExtra: JSONObject
        get() {
            return JSONObject(getTeaParams() as Map<*, *>)
        }
}
