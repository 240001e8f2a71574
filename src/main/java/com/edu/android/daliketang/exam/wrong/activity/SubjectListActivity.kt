/*
 * Lists the subjects in the wrong-question book. loadSubjects fetches them on the io scheduler and
 * handles the result on the main thread. populateSubjects then rebuilds one SubjectItemView per
 * subject and recreates the info dialog that the title bar callback shows. Tapping a row opens
 * WrongQuestionListActivity for result 1, and a RESULT_OK return reloads the list. onStop hands
 * off to SubjectListActivityPreDrawHook, which reaches the superclass through callSuperOnStop.
 */
package com.edu.android.daliketang.exam.wrong.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.edu.android.common.activity.BaseActivity
import com.edu.android.common.dialog.CommonDialog
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.common.widget.PlayerCallback
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.entity.SubjectWrongBook
import com.edu.android.daliketang.exam.wrong.entity.SubjectWrongBookResponse
import com.edu.android.daliketang.exam.wrong.provider.WrongQuestionProvider
import com.edu.android.daliketang.exam.wrong.widget.SubjectItemView
import com.edu.android.utils.ClickIntervalChecker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.exam_activity_subject_list.*

class SubjectListActivity : BaseActivity() {

    private var disposable: Disposable? = null
    // Stays null until the first successful load, so the title bar callback shows nothing before
    // then.
    private var dialog: CommonDialog? = null

    companion object {}

    override fun onPrepare() {
        setContentView(R.layout.exam_activity_subject_list)
    }

    override fun shouldLoadData(bundle: Bundle?): Boolean {
        // The event is sent and loading starts each time this is called.
        TeaEventSender.sendEvent("enter_error_book")
        loadSubjects()
        return false
    }

    override fun initViews() {
        title_bar.setTitle(resources.getString(R.string.exam_wrong_book))
        title_bar.rightTextVisibility = View.VISIBLE
        title_bar.setRightTextBackgroundRes(0)
        title_bar.setRightTextDrawableRes(R.drawable.exam_wrong_subject_info_icon)
        mCommonTitleBar.rightText.setPadding(0, 0, 0, 0)
        title_bar.setListener(object : PlayerCallback.EmptyPlayerCallback() {
            override fun onDismiss() {
                dialog?.show(supportFragmentManager)
            }
        })

        errorView.setImageResource(R.drawable.ic_network_error)
        errorView.setText(resources.getString(R.string.network_error))
        // A retry hides the error view and starts a fresh load, which shows the loading view
        // again.
        errorView.setRetryClickListener(View.OnClickListener {
            loadSubjects()
            errorView.visibility = View.GONE
        })
    }

    private fun loadSubjects() {
        loadingView.visibility = View.VISIBLE
        disposable = WrongQuestionProvider.getSubjectWrongBook()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    populateSubjects(response)
                    loadingView.visibility = View.GONE
                    errorView.visibility = View.GONE
                }, { e ->
                    e.printStackTrace()
                    // The error state appears only when no rows exist yet, so a failed reload
                    // keeps the rows from an earlier load on screen.
                    if (subjectLayout.childCount == 0) {
                        errorView.showErrorState()
                    }
                    loadingView.visibility = View.GONE
                })
    }

    private fun populateSubjects(response: SubjectWrongBookResponse) {
        // Clearing first keeps a reload from duplicating rows.
        subjectLayout.removeAllViews()
        for (wrongBook in response.subjectWrongBooks) {
            val view = SubjectItemView(this)
            view.setOnClickListener(SubjectClickListener)
            // The tag carries the SubjectWrongBook that SubjectClickListener reads back on tap.
            view.tag = wrongBook
            view.setData(wrongBook)
            subjectLayout.addView(view)
        }

        // A new dialog replaces the previous one on every successful load.
        dialog = CommonDialog()
        dialog!!
                .setDialogType(1)
                .setSingleBtnText(getString(R.string.common_dialog_i_got_it))
                .setTitle(getString(R.string.exam_subject_info_dialog_title))
                .setContent(getString(R.string.exam_subject_info_dialog_content))
                .setOnClickAdapter(object : CommonDialog.ButtonClickAdapter() {
                    override fun onSingleClick() {
                        dialog!!.dismissAllowingStateLoss()
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one SubjectClickListener uses, so only a RESULT_OK return from the
        // wrong-question list triggers a reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadSubjects()
        }
    }

    // One stateless listener is shared by all rows and takes each row's data from its tag.
    object SubjectClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Taps that come too soon after the previous one are ignored, which keeps a quick
            // double tap from opening two screens.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return
            }
            // The subject's wrong questions open for result 1, which reloads the counts on return.
            val wrongBook = v?.tag as? SubjectWrongBook ?: return
            // The row must be hosted directly by an Activity, because startActivityForResult is
            // called on its context.
            val activity = v.context as Activity
            activity.startActivityForResult(Intent(activity, WrongQuestionListActivity::class.java)
                .putExtra("subject_type", wrongBook.subject)
                .putExtra("last_review_timestamp", wrongBook.lastReviewTimestamp.toInt())
                .putExtra("enter_time", SystemClock.uptimeMillis()), 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending load from touching views after the activity is destroyed.
        disposable?.dispose()
    }

    override fun onStop() {
        // super.onStop runs only through callSuperOnStop.
        SubjectListActivityPreDrawHook.dispatchPreDraw(this)
    }

    // Public so the hook can run the superclass onStop that the override skips.
    fun callSuperOnStop() {
        super.onStop()
    }
}
