/*
 * Loads the express comment record for commentId from ExpressCommentRepository, publishes its
 * parts through LiveData, and then submits the user's dimension ratings for it. submit() must
 * succeed before submitDimensions() is called, because it fills config and clears the failed flag
 * that submitDimensions checks. Load results reach the UI through LiveData, while submission
 * results go out through resultSubject. Both requests run on the io scheduler and deliver on the
 * main thread. Their subscriptions are held in one CompositeDisposable, which is cleared in
 * onCleared.
 */
package com.edu.android.daliketang.mine.viewmdoel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.Logger
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.UserEvaluationDimension
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.base.comment.provider.SubmitCommentRequestV3
import com.edu.android.course.api.model.Card
import com.edu.android.daliketang.mine.repository.impl.ExpressCommentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ExpressCommentViewModel : ViewModel() {

    // 得先请求到资源才能知道用户是否已经评论过
    private val _card = MutableLiveData<Card>()
    val card: MutableLiveData<Card> = _card
    var courseId: String? = null
    var lessonId: String? = null
    var commentId: String? = null
    var userId: String? = null
    var content: String? = null
    private val _config = MutableLiveData<EvaluationConfig>()
    val config: MutableLiveData<EvaluationConfig> = _config
    private val _record = MutableLiveData<UserEvaluationRecord>()
    val record: MutableLiveData<UserEvaluationRecord> = _record
    private val _commented = MutableLiveData<Boolean>()
    val commented: MutableLiveData<Boolean> = _commented
    private val _submitting = MutableLiveData<Boolean>()
    val submitting: MutableLiveData<Boolean> = _submitting
    private val _success = MutableLiveData<Boolean>()
    val success: MutableLiveData<Boolean> = _success
    private val _failed = MutableLiveData<Boolean>()
    val failed: MutableLiveData<Boolean> = _failed
    /**
     * This is a PublishSubject, so only observers subscribed when a submission finishes get its
     * result; nothing is replayed.
     */
    val resultSubject: Subject<Boolean> = PublishSubject.create<Boolean>()

    // 2 once the user has commented, otherwise 1
    @ExpressCommentMode
    var mode: Int = 0

    private val _mode = MutableLiveData<Int>()

    private val disposables = CompositeDisposable()

    /**
     * Despite its name, this method only fetches the record. It sets submitting to true for the
     * duration of the fetch, then fills commented, card, config, record, content and mode from the
     * response.
     */
    fun submit() {
        _submitting.value = true
        val commentRepository = ExpressCommentRepository
        disposables.add(commentRepository.getExpressSubOrderRecord2(commentId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Logger.d("express_comment", "data is $it=it   ${it.javaClass} 33333 --> ")
                    if (it.isSuccess()) {
                        _commented.value = it.hasEvaluated
                        _card.value = it.card
                        _config.value = it.evaluationConfig
                        _record.value = it.userEvaluationRecord
                        content = it.headMessage
                        // For example, hasEvaluated true gives mode 2, while false or null gives
                        // mode 1.
                        mode = if (_commented.value == true) {
                            2
                        } else 1
                        _submitting.value = false
                        _failed.value = false
                        _success.value = true
                    } else {
                        // A non-success response and a thrown error both end with submitting false
                        // and failed true. Earlier card, config and record values stay as they
                        // were, and success is not reset.
                        _submitting.value = false
                        _failed.value = true
                    }
                }, {
                    _submitting.value = false
                    _failed.value = true
                    Logger.d("express_comment", "error data is $it=it    44444 --> ")
                }))
    }

    /**
     * Returns silently when commentId is null or empty, or when the last load failed. config must
     * already hold a value from a successful submit(), or the !! throws.
     */
    fun submitDimensions(list: List<UserEvaluationDimension>) {
        // 需要commentid 和 dimensions
        if (commentId.isNullOrEmpty()) return
        if (_failed.value == true) return
        _submitting.value = true
        val userEvaluationRecord =
                UserEvaluationRecord(config.value!!.configId, list, "", false, 5, 0, 0)
        disposables.add(ExpressCommentRepository.submitComment(SubmitCommentRequestV3(commentId!!, userEvaluationRecord, 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _submitting.value = false
                    // An errNo of 0 emits true. Any other errNo, or a stream error, emits false.
                    if (it.errNo == 0) {
                        resultSubject.onNext(true)
                    } else {
                        resultSubject.onNext(false)
                    }
                }, {
                    _submitting.value = false
                    resultSubject.onNext(false)
                }))
    }

    override fun onCleared() {
        // Disposing pending requests here stops their callbacks from writing LiveData after the
        // view model is cleared.
        disposables.clear()
        super.onCleared()
    }
}
