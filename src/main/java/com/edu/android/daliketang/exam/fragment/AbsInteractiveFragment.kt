/*
 * Runs the screen for one interactive exercise: it loads the examination from the cache by the id
 * in its arguments, builds one question widget per question, and reacts to answer results reported
 * through QuestionEventListener. A right answer shows a toast, and closing it either advances
 * `position` or, on the last question, submits the whole exercise. A wrong answer shows a toast,
 * and closing it resumes the same question. Submission checks the network, calls the provider on
 * an IO thread, logs timing and outcome, and offers a retry dialog on failure, while back or close
 * opens an exit dialog. Every method first asks PatchProxy with its own id and returns early when
 * the result reports isSupported.
 */
package com.edu.android.daliketang.exam.fragment

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import com.bytedance.common.utility.NetworkUtils
import com.edu.android.common.activity.BaseFragment
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.dialog.CustomizedDialog
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.listener.QuestionEventListener
import com.edu.android.daliketang.exam.dialog.InteractiveToast
import com.edu.android.daliketang.exam.interactive.R
import com.edu.android.daliketang.exam.provider.InteractiveExamProvider
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.ExamToastHelper
import com.edu.android.daliketang.exam.util.SoundPlayer
import com.edu.android.daliketang.exam.widget.CocosQuestionWidget
import com.edu.android.daliketang.exam.widget.InteractivePageView
import com.edu.android.exam.api.ExamType
import com.edu.android.exam.api.Question
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.support.ExamDataCache
import com.edu.android.network.exception.ApiServerException
import com.edu.android.utils.ClickIntervalChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * <pre>
 * 互动课习题的抽象，处理与具体习题形式无关的内容
 *
 */
abstract class AbsInteractiveFragment : BaseFragment(), QuestionEventListener {

    companion object {
        /**
         * Static redirect handed to every PatchProxy call in this class; it stays null unless
         * something outside this file assigns it.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    /**
     * Assigned only in initData when the cache lookup succeeds; getTeaParams, submitExam and
     * onCheckVolume read it and would throw if it was never set.
     */
    lateinit var examination: UserExamination

    /**
     * Required argument: reading it without an "exam_data_id" string in the arguments throws
     * IllegalArgumentException on first access, not at fragment creation.
     */
    private val examDataId: String by lazy {
        arguments?.get("exam_data_id") as? String ?: throw IllegalArgumentException("exam_data_id is null")
    }
    /**
     * Required like examDataId; it is first read when tracking params are built, so a missing
     * "keci_id" fails there.
     */
    private val keciId: String by lazy {
        arguments?.get("keci_id") as? String ?: throw IllegalArgumentException("keci_id is null")
    }
    /**
     * Optional arguments: keshiId, bankeId and enterFrom fall back to an empty string when absent
     * or not a String.
     */
    private val keshiId: String by lazy {
        arguments?.get("keshi_id") as? String ?: ""
    }
    private val bankeId: String by lazy {
        arguments?.get("banke_id") as? String ?: ""
    }
    private val enterFrom: String by lazy {
        arguments?.get("enter_from") as? String ?: ""
    }

    /**
     * Redo mode changes the exit dialog texts and sends is_first_time as 0 instead of 1.
     */
    private val isRedo: Boolean by lazy {
        arguments?.get("is_redo") as? Boolean ?: false
    }

    /**
     * 所有的 cocos 习题的 holder
     */
    lateinit var viewHolders: List<CocosQuestionWidget>

    /**
     * Index into viewHolders of the question currently shown; only swipePage moves it, one step at
     * a time.
     */
    var position = 0

    private val disposables = CompositeDisposable()
    /**
     * Lets callers check whether viewHolders was set, because initData leaves it unset when the
     * examination is not in the cache.
     */
    fun isVarInitialized(): Boolean = this@AbsInteractiveFragment::viewHolders.isInitialized


    /**
     * Uptime taken in initData; submitExam turns the gap since then into whole seconds of
     * answering time.
     */
    private var startTime: Long = 0L

    lateinit var currPageView: InteractivePageView
    private var errorDialog: CommonDialog? = null
    private var exitDialog: CustomizedDialog? = null

    private var audioManager: AudioManager? = null

    /**
     * Set before the delayed check is posted, so the volume check is scheduled at most once per
     * fragment instance even if onCheckVolume is called repeatedly.
     */
    @Volatile
    private var hasCheckedVolume = false


    /**
     * 答题页面给出的答题结果
     */
    override fun onSubmitQuestion(
        view: InteractivePageView,
        isRight: Boolean,
        question: Question
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, (if (isRight) 1 else 0).toByte(), question),
                this,
                changeQuickRedirect,
                false,
                7383
            ).isSupported
        ) return

        // On a right answer, requireContext is used, so this branch throws if the fragment is
        // detached, while the wrong branch quietly skips the toast when context is null.
        if (isRight) {
            InteractiveToast(requireContext(), InteractiveToast.Type.RIGHT).also { dialog ->
                dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onDismiss(di: DialogInterface) {
                        if (PatchProxy.proxy(
                                arrayOf(di),
                                this,
                                changeQuickRedirect,
                                false,
                                7418
                            ).isSupported
                        ) return
                        // If the activity is already closing, closing the toast neither advances
                        // nor submits.
                        activity?.also {
                            if (it.isFinishing) return
                        }

                        // Example with three widgets: lastIndex is 2, so a right answer at
                        // position 0 or 1 advances, and at position 2 it submits the exercise.
                        if (position < viewHolders.lastIndex) {

                            swipePage()
                        } else {
                            // 说明已经到头了
                            submitExam()
                        }
                    }
                })
            }.show()
        } else {

            // The toast is only created when a context exists; when it is closed, the page view is
            // resumed so the same question can be answered again.
            context?.also { ctx ->
                InteractiveToast(ctx, InteractiveToast.Type.WRONG).also { dialog ->
                    dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                        var changeQuickRedirect: ChangeQuickRedirect? = null
                        override fun onDismiss(di: DialogInterface) {
                            if (PatchProxy.proxy(arrayOf(di), this, changeQuickRedirect, false, 7419).isSupported) return
                            // 让 图形化习题可以继续 答题
                            view.resume()
                        }

                    })
                }.show()
            }
        }
    }

    override fun onCheckVolume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7384
            ).isSupported
        ) return
        // Only exercises with speak set check the volume; the 300 ms delay defers the check, and
        // if view is null nothing is posted but the flag is still set, so it is not retried.
        if (examination.speak && !hasCheckedVolume) {
            hasCheckedVolume = true
            view?.postDelayed(
                object : Runnable {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun run() {
                        if (PatchProxy.proxy(
                                arrayOf(),
                                this,
                                changeQuickRedirect,
                                false,
                                7412
                            ).isSupported
                        ) return
                        checkVolume()
                    }
                }, 300
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, changeQuickRedirect, false, 7385
            ).isSupported
        ) return
        super.onViewCreated(view, savedInstanceState)
        // The close button goes through the same path as the back key, so both get the
        // click-interval guard and the exit dialog.
        requireView().findViewById<ImageView>(R.id.btnClose).also {
            it.setOnClickListener(object : View.OnClickListener {
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onClick(view: View) {
                    if (PatchProxy.proxy(
                            arrayOf(view),
                            this,
                            changeQuickRedirect,
                            false,
                            7420
                        ).isSupported
                    ) return
                    onFragmentBackPressed()
                }

            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                7386
            ).isSupported
        ) return
        // Start time is taken before the cache lookup, so the answering time counts from data
        // initialisation, not from the first question shown.
        startTime = SystemClock.uptimeMillis()
        ExamDataCache.findExamination(examDataId)?.also { it ->
            examination = it

            // Questions from all sections are flattened in section order into one list, so
            // position runs across section boundaries.
            it.sections.flatMap { s ->
                s.questions.map { d ->
                    CocosQuestionWidget(d.quesTree.resultItem)
                }
            }.also { vhs ->
                viewHolders = vhs
            }
        } ?: run {
            // Cache miss: the activity is finished and the enter event is not sent; examination
            // and viewHolders stay uninitialised.
            activity?.finish()
            return
        }
        TeaEventSender.sendEvent("enter_exercise", getTeaParams())
    }


    private fun checkVolume() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7387
            ).isSupported
        ) return
        // The check is skipped when the fragment has no activity or the activity is finishing,
        // since the toast needs a live context.
        if (activity == null || requireActivity().isFinishing) return
        audioManager = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager?.also { am ->
            val mediaVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // Volume as a percentage of the music stream maximum; with a maximum of 15, level 0
            // gives 0% and shows the low-volume toast, while level 1 gives about 6.7% and shows
            // nothing.
            if ((mediaVolume * 100f) / maxVolume < 5) {
                InteractiveToast(requireContext(), InteractiveToast.Type.VOLUME_LOW).show()
            }
        }
    }


    /**
     * Open for subclasses; this base version only advances the index and plays the page-turn
     * sound.
     */
    open fun swipePage() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7388
            ).isSupported
        ) return
        position += 1
        context?.also {
            SoundPlayer.playSound(it, R.raw.interactive_page_swipe)
        }
    }

    /**
     * A costTime of 0 means measure the elapsed time now; the retry path passes the same value
     * back, so a retry after a first call with 0 measures again and includes time spent in the
     * error dialog.
     */
    private fun submitExam(costTime: Int = 0) {
        if (PatchProxy.proxy(
                arrayOf(costTime),
                this,
                changeQuickRedirect,
                false,
                7389
            ).isSupported
        ) return
        val params = getTeaParams()
        // Every call is tracked as an automatic submit, including retries started from the error
        // dialog.
        params["text"] = "自动提交"
        TeaEventSender.sendEvent("click_submit_exercise", params)

        showLoadingDialog()
        val monitorStartTime = SystemClock.uptimeMillis()
        // Example: startTime 10000 and now 105400 give 95400 ms, which becomes 95 seconds.
        val time: Int =
            if (costTime == 0) ((SystemClock.uptimeMillis() - startTime) / 1000).toInt() else costTime

        // When there is no activity the network check is skipped and the request is sent anyway;
        // without network the error dialog is shown instead of sending.
        if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
            dismissLoadingDialog()
            showNetErrorDialog(costTime)
            return
        }

        // Work runs on the IO scheduler and results come back on the main thread; the subscription
        // is tied to disposables, which onDestroy disposes.
        InteractiveExamProvider.submitInteractive(examination.examinationId, time)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSuccessError(disposables, {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        changeQuickRedirect,
                        false,
                        7423
                    ).isSupported
                ) return@subscribeSuccessError
                dismissLoadingDialog()

                // Duration covers only the request round trip, measured from monitorStartTime, not
                // the answering time.
                val duration = SystemClock.uptimeMillis() - monitorStartTime

                // Result code 0 marks a successful submit in the log.
                ExamReportLogger.sendSubmitPaper(
                    0, duration,
                    getMonitorExtra()
                )

                // The call receives the route string, the fragment arguments, the examination id,
                // the gold coin count from the response and is_first_time (0 on redo, 1
                // otherwise).
                com.bytedance.router.h.a(requireContext(), "//interactive/report")
                    .a(arguments)
                    .a("examination_id", examination.examinationId)
                    .a("gold_coin_cnt", it.goldCoinCnt)
                    .a("is_first_time", if (isRedo) 0 else 1)
                    .a()
                // After success the course list is refreshed and the host activity is finished.
                ExamToastHelper.refreshMyCourse()
                requireActivity().finish()
            }, {
                if (PatchProxy.proxy(
                        arrayOf(it),
                        this,
                        changeQuickRedirect,
                        false,
                        7424
                    ).isSupported
                ) return@subscribeSuccessError
                dismissLoadingDialog()
                it.printStackTrace()
                showNetErrorDialog(costTime)

                val duration = SystemClock.uptimeMillis() - monitorStartTime

                // Failure is logged with code 1, the error message (empty if null) and the server
                // error number for ApiServerException, otherwise 0.
                ExamReportLogger.sendSubmitPaper(
                    1, duration,
                    getMonitorExtra(),
                    it.message ?: "",
                    if (it is ApiServerException) it.errNo else 0
                )

            })


    }

    /**
     * Shows the retry dialog after a failed or impossible submit; costTime is forwarded so a retry
     * keeps the same timing rule.
     */
    private fun showNetErrorDialog(costTime: Int) {
        if (PatchProxy.proxy(
                arrayOf(costTime),
                this,
                changeQuickRedirect,
                false,
                7391
            ).isSupported
        ) return
        // An open exit dialog is closed first so that only the error dialog is visible.
        if (exitDialog != null && exitDialog!!.isShowing) {
            exitDialog!!.dismissAllowingStateLoss()
        }


        // The dialog is built once and reused; its retry handler keeps the costTime given at the
        // first build, not the one passed on later calls.
        if (errorDialog == null) {


            val dialog = CommonDialog()
            dialog.apply {
                // Not cancelable: the user must either leave or retry.
                isCancelable = false
                setTitle("提交失败，点击重新提交获得金币")
                setLeftBtnText("退出练习")
                setRightBtnText("重新提交")
                setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    var changeQuickRedirect: ChangeQuickRedirect? = null
                    override fun onLeftClick() {
                        if (PatchProxy.proxy(
                                arrayOf(),
                                this,
                                changeQuickRedirect,
                                false,
                                7421
                            ).isSupported
                        ) return
                        // Fast repeated taps are ignored, so one tap cannot trigger two exits.
                        if (!ClickIntervalChecker.isIntervalElapsed()) return

                        errorDialog!!.dismissAllowingStateLoss()
                        ExamToastHelper.refreshMyCourse()
                        // Leaving here finishes the activity without submitting, after refreshing
                        // the course list.
                        dialog.requireActivity().finish()
                    }

                    override fun onRightClick() {
                        if (PatchProxy.proxy(
                                arrayOf(),
                                this,
                                changeQuickRedirect,
                                false,
                                7422
                            ).isSupported
                        ) return
                        // Same double-tap guard on retry, so a quick second tap does not start a
                        // second request.
                        if (!ClickIntervalChecker.isIntervalElapsed()) return

                        errorDialog!!.dismissAllowingStateLoss()
                        // 重新提交
                        submitExam(costTime)
                    }
                })
            }
            errorDialog = dialog
        }
        // The dialog is not shown once the activity is finishing.
        activity?.also {
            if (requireActivity().isFinishing) return
        }
        errorDialog!!.show(childFragmentManager)
    }


    /**
     * Always reports the back event as handled, so the host never performs its default back action
     * through this path.
     */
    override fun onFragmentBackPressed(): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            7392
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A tap within the click interval is swallowed without opening anything.
        if (!ClickIntervalChecker.isIntervalElapsed()) return true

        // While the retry dialog is up, back does nothing, so the exit dialog cannot cover it.
        if (errorDialog != null && errorDialog!!.isShowing) {
            return true
        }
        // Built once on the first back press and reused; texts depend on isRedo, which cannot
        // change during the fragment's life.
        if (exitDialog == null) {
            val dialog = CustomizedDialog()

            dialog.setHeadImgSrc(R.drawable.exam_interactive_dialog_img)
            // 这里在再练的情况下需要先添加一个弹窗，告知用户再练模式不保存练习记录
            dialog.setTitle(
                if (isRedo) "退出不会保存已再练的数据，确认要退出吗？" else "离开不保留本次作答记录，真的要离开吗？"
            )
            dialog.setLeftBtnText(if (isRedo) "确定" else "我要离开")
            dialog.setRightBtnText(if (isRedo) "取消" else "继续完成")
            dialog.setDialogStyle(R.style.exam_full_screen_dialog)
            dialog.setOnClickAdapter(object : CustomizedDialog.OnClickAdapter {

                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onLeftButtonClick() {
                    if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            7413
                        ).isSupported
                    ) return
                    if (!ClickIntervalChecker.isIntervalElapsed()) return

                    // Confirming exit closes the activity directly, without submitting.
                    TeaEventSender.sendEvent("quit_exercise_confirm", getTeaParams())
                    dialog.requireActivity().finish()
                }

                override fun onRightButtonClick() {
                    if (PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeQuickRedirect,
                            false,
                            7414
                        ).isSupported
                    ) return
                    if (!ClickIntervalChecker.isIntervalElapsed()) return

                    // Cancelling only closes the dialog and logs the choice; the exercise state is
                    // untouched.
                    exitDialog!!.dismissAllowingStateLoss()
                    TeaEventSender.sendEvent("quit_exercise_cancel", getTeaParams())
                }
            })
            exitDialog = dialog
        }
        if (errorDialog != null && errorDialog!!.isShowing) {
            return true
        }
        // Shown under the tag "exit_dialog" with a sound cue each time back or close is pressed.
        exitDialog!!.show(childFragmentManager, "exit_dialog")
        SoundPlayer.playSound(requireContext(), R.raw.interactive_dialog_continue)
        return true
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                7393
            ).isSupported
        ) return
        super.onDestroy()
        // Disposing cancels a pending submit, so its callbacks cannot touch the fragment after
        // destruction.
        disposables.dispose()
        // Sound resources are released along with the fragment.
        SoundPlayer.release()
    }

    @Suppress("UNCHECKED_CAST")
    private fun getTeaParams(): HashMap<String, Any> {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7394)
        if (result.isSupported) {
            return result.result as HashMap<String, Any>
        }
        return HashMap<String, Any>().apply {
            put("exam_id", examination.examinationId)
            put("keshi_id", keshiId)
            put("banke_id", bankeId)
            put("keci_id", keciId)
            // Position is the name returned by ExamType.typeName for the fixed value 9.
            put("position", ExamType.typeName(9))
            put("enter_from", enterFrom)
            put("is_first_time", if (isRedo) 0 else 1)
        }
    }

    /**
     * Monitoring data carries the same keys as the tracking params, converted to a JSONObject.
     */
    private fun getMonitorExtra(): JSONObject {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7395)
        if (result.isSupported) {
            return result.result as JSONObject
        }
        return JSONObject(getTeaParams() as Map<*, *>)
    }

    /**
     * Only adds the patch hook before the normal view teardown.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                AbsInteractiveFragment.changeQuickRedirect,
                false,
                7404
            ).isSupported
        ) return
        super.onDestroyView()
    }
}
