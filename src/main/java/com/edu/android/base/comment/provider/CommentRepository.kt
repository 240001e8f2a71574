/*
 * Wraps CommentApiService so that evaluation submission and config fetching log their outcome and
 * latency, and reduces the homework notify response to a string. The service instance is fetched
 * once from ApiServiceHolder when the object is first initialized, and every call shares it. Each
 * method, and each callback it attaches, first calls PatchProxy.proxy and returns that result when
 * isSupported is set; only otherwise does it run its own body.
 */
package com.edu.android.base.comment.provider

import com.edu.android.base.comment.bean.EvaluationTimeStageType
import com.edu.android.base.comment.bean.HomeworkNotifyInfoResponse
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.utils.EventLogger
import com.edu.android.network.BaseResponse
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.json.JSONObject

object CommentRepository {
  /**
   * The object's methods use this field, and so do the anonymous callbacks inside them, which
   * resolve the name to this field because they declare none of their own.
   */
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null

  private val commentService: CommentApiService = ApiServiceHolder.getInstance().getService(
      CommentApiService::class.java)

  fun submitComment(keshiId: String, record: UserEvaluationRecord): Single<BaseResponse> {
    val result = PatchProxy.proxy(arrayOf<Any?>(keshiId, record),
        this,
        changeQuickRedirect,
        false,
        62
    )
    if (result.isSupported) return result.result as Single<BaseResponse> else {
      // start is taken when submitComment is called, not when the Single is subscribed. The logged
      // duration therefore includes any delay before subscription, and every subscription to the
      // returned Single measures from this one instant.
      val start = System.currentTimeMillis()
      // keshiId becomes the request's evaluation_instance_id, and the evaluation type is fixed at
      // 1.
      val request = SubmitCommentRequestV3(keshiId, record, 1)
      // Only the record's time stage is attached to the logged event.
      val params = JSONObject().apply {
        put("time_stage", record.timeStage)
      }
      return commentService.submitCommentV3(request).doOnSuccess(object : Consumer<BaseResponse> {
        override fun accept(it: BaseResponse) {
          if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 68).isSupported) {
            return
          }
          // The first argument is 0 on success and 1 on failure; the failure path also passes the
          // error message and a trailing 1.
          EventLogger.logSubmitEvaluation(0,
              start,
              System.currentTimeMillis() - start,
              params)
        }
      }).doOnError(object : Consumer<Throwable> {
        override fun accept(it: Throwable) {
          if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 69).isSupported) {
            return
          }
          EventLogger.logSubmitEvaluation(
              1,
              start,
              System.currentTimeMillis() - start, params, it.message,
              1)
        }
      })
    }
  }

  fun fetchKeciConfig(keciId: String, @EvaluationTimeStageType timeStage: Int,
      currentKeshiType: Int): Single<KeciConfigResponseV3> {
    val result = PatchProxy.proxy(arrayOf<Any?>(keciId, timeStage, currentKeshiType),
        this,
        changeQuickRedirect,
        false,
        63
    )
    if (result.isSupported) return result.result as Single<KeciConfigResponseV3> else {
      // As in submitComment, timing starts at call time and the params carry only the time stage.
      val start = System.currentTimeMillis()
      val params = JSONObject().apply {
        put("time_stage", timeStage)
      }
      return commentService.getKeciCommentConfig(
          keciId,
          timeStage,
          currentKeshiType
      ).doOnSuccess(object : Consumer<KeciConfigResponseV3> {
        override fun accept(it: KeciConfigResponseV3) {
          if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 65).isSupported) {
            return
          }
          EventLogger.logGetKeciConfig(
              0,
              start,
              System.currentTimeMillis() - start, params)
        }
      }).doOnError(object : Consumer<Throwable> {
        override fun accept(it: Throwable) {
          if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 66).isSupported) {
            return
          }
          EventLogger.logGetKeciConfig(
              1,
              start,
              System.currentTimeMillis() - start, params, it.message,
              1)
        }
      })
    }
  }

  fun fetchHomeworkNotifyInfo(keciId: String, xiaobanId: String,
      tutorId: String): Single<String> {
    val result = PatchProxy.proxy(arrayOf<Any?>(keciId, xiaobanId, tutorId),
        this,
        changeQuickRedirect,
        false,
        64
    )
    if (result.isSupported) return result.result as Single<String> else {
      return commentService.getHomeworkNotifyInfo(
          keciId, xiaobanId, tutorId).map(
          object : Function<HomeworkNotifyInfoResponse, String> {
            override fun apply(it: HomeworkNotifyInfoResponse): String {
              val applyResult = PatchProxy.proxy(arrayOf<Any?>(it),
                  this,
                  changeQuickRedirect,
                  false,
                  67
              )
              // Only notifyInfo reaches the caller, converted with toString().
              return if (applyResult.isSupported) applyResult.result as String else it.notifyInfo.toString()
            }
          })
    }
  }
}
