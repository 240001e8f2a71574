/*
 * Shows a homework reminder as a dialog-style activity built from a JSON payload in the launching
 * intent's extras. shouldLoadData parses that JSON on the io scheduler through NotifyInfoParser
 * and the shared Gson. Back on the main thread it fills the teacher, description, question-count
 * and coin views and wires the enter button. The enter button picks one of three route launches by
 * examType, sends a click event and finishes. A params map shared by both buttons carries ids for
 * the events, and the kept subscription is disposed in onDestroy.
 */
package com.edu.android.daliketang.exam.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import com.bytedance.router.annotation.RouteUri
import com.bytedance.router.h
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.HomeworkNotifyInfo
import com.edu.android.utils.ClickIntervalChecker
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.exam_dialog_homework_notify.*

@RouteUri("//exam/homework/remind")
class HomeworkNotifyDialog : BaseActivity() {

    // Read once on first access; it is null when there is no intent or extras, or when the
    // notify_info_json extra is missing or not a String.
    private val notifyInfoJson: String? by lazy {
        val intent = intent
        if (intent == null || intent.extras == null) {
            null
        } else {
            intent.extras!!["notify_info_json"] as? String?
        }
    }

    // Holds the parse subscription so onDestroy can cancel it and the success callback cannot
    // reach views of a destroyed activity.
    private var disposable: Disposable? = null

    override fun onPrepare() {
        setContentView(R.layout.exam_dialog_homework_notify)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set while the base class creates
        // the activity.
        transitionType = 1
        super.onCreate(savedInstanceState)
    }

    override fun shouldLoadData(savedInstanceState: Bundle?): Boolean {
        val notifyInfoJson = this.notifyInfoJson
        // With no payload there is nothing to show, so the activity closes at once; an empty
        // string is treated the same as null.
        if (notifyInfoJson.isNullOrEmpty()) {
            finish()
            return false
        }

        // Shared by both buttons but only filled once parsing succeeds, so a close tap before that
        // sends the close event with an empty map.
        val params = hashMapOf<String, Any?>()
        btnClose.setOnClickListener {
            finish()
            TeaEventSender.sendEvent("exercise_notice_close", params)
        }

        // The map runs on the io scheduler and results arrive on the main thread; a parse failure
        // goes to the error callback, which finishes the activity.
        disposable = Single.just(notifyInfoJson)
            .map(NotifyInfoParser) // run in io thread

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { notifyInfo ->
                    params["banke_id"] = notifyInfo.bankeId
                    params["keci_id"] = notifyInfo.keciId
                    params["keshi_id"] = notifyInfo.keshiId
                    params["exercise_id"] = notifyInfo.examinationId
                    TeaEventSender.sendEvent("exercise_notice_show", params)
                    btnEnterExam.setOnClickListener {
                        if (!ClickIntervalChecker.isIntervalElapsed()) {
                            return@setOnClickListener
                        }
                        // Route choice: 9 opens the interactive exam, 11 the video homework, and
                        // any other value, including 10, the regular homework exam.
                        when (notifyInfo.examType) {
                            9 -> launchInteractiveExam(notifyInfo)
                            11 -> launchVideoHomework(notifyInfo)
                            else -> launchHomeworkExam(notifyInfo)
                        }
                        TeaEventSender.sendEvent("exercise_notice_click", params)
                        finish()
                    }
                    teacherAvatarView.setImageURI(notifyInfo.avatarUrl)
                    tvTeacherName.text = notifyInfo.teacherName
                    // This mapping gives 10 its own string, so examType 10 shows the subjective
                    // text yet still launches the regular exam.
                    tvHomeworkDesc.text = when (notifyInfo.examType) {
                        10 -> getString(R.string.exam_subjective_notify_desc, notifyInfo.keshiName)
                        11 -> getString(R.string.exam_videohomwwork_notify_desc, notifyInfo.keshiName)
                        9 -> getString(R.string.exam_interactive_notify_desc, notifyInfo.keshiName)
                        else -> getString(R.string.exam_homework_notify_desc, notifyInfo.keshiName)
                    }
                    tvQuestionCount.text =
                        SpannableString(
                            getString(
                                R.string.exam_homework_notify_question_count,
                                notifyInfo.questionCount
                            )
                        ).apply {
                            // The span runs from lastIndex to length, so only the final character
                            // is resized; for a six-character string it covers index 5 up to 6.
                            setSpan(
                                AbsoluteSizeSpan(
                                    org.jetbrains.anko.g.b(this@HomeworkNotifyDialog, 12)
                                ),
                                lastIndex,
                                length,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                    tvCoinCount.text = notifyInfo.coinCount
                }, {
                    it.printStackTrace()
                    finish()
                }
            )
        return false
    }

    // Stateless object passed to map; it uses the companion's single Gson instance rather than
    // creating one per parse.
    private object NotifyInfoParser : Function<String, HomeworkNotifyInfo> {
        private fun parseInfo(notifyInfoJson: String): HomeworkNotifyInfo? {
            return gson.fromJson(notifyInfoJson, HomeworkNotifyInfo::class.java)
        }

        override fun apply(t: String): HomeworkNotifyInfo? {
            return parseInfo(t)
        }
    }


    companion object {

        private val gson = Gson()
    }

    private fun launchHomeworkExam(notifyInfo: HomeworkNotifyInfo) {
        h.a(this, "//exam/homework/router")
            .a("examination_id", notifyInfo.examinationId)
            .a("keshi_id", notifyInfo.keshiId)
            .a("banke_id", notifyInfo.bankeId)
            .a("keci_id", notifyInfo.keciId)
            .a("enter_from", "exercise_notice")
            .a()
    }

    private fun launchVideoHomework(notifyInfo: HomeworkNotifyInfo) {
        // Unlike the other two launches, this one sends the id as exam_id, adds type 0 and tags
        // the entry as homework_window.
        h.a(this, "//video_homework/content")
            .a("exam_id", notifyInfo.examinationId)
            .a("keshi_id", notifyInfo.keshiId)
            .a("banke_id", notifyInfo.bankeId)
            .a("keci_id", notifyInfo.keciId)
            .a("type", 0)
            .a("enter_from", "homework_window")
            .a()
    }

    private fun launchInteractiveExam(notifyInfo: HomeworkNotifyInfo) {
        h.a(this, "//exam/interactive/router")
            .a("examination_id", notifyInfo.examinationId)
            .a("keshi_id", notifyInfo.keshiId)
            .a("banke_id", notifyInfo.bankeId)
            .a("keci_id", notifyInfo.keciId)
            .a("enter_from", "exercise_notice")
            .a()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    // super.onStop is not called here; callSuperOnStop exposes the base implementation for code
    // outside this class to run.
    override fun onStop() {
        HomeworkNotifyDialogHook.hookEnterTransition(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }
}
