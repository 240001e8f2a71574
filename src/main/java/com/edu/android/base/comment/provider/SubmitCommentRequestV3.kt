/*
 * Carries one evaluation submission as the JSON request body, with Gson writing the three private
 * properties under their serialized names. equals, hashCode and toString are written out by hand.
 * Each gives PatchProxy the first chance to supply the result before falling back to the usual
 * data-class behavior over the three properties.
 */
package com.edu.android.base.comment.provider

import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class SubmitCommentRequestV3(
    @SerializedName("evaluation_instance_id")
    private val evaluationInstId: String,
    @SerializedName("user_evaluation_record")
    private val userEvaluationRecord: UserEvaluationRecord,
    @SerializedName("evaluation_type") private val evaluation_type: Int
) {
  override fun equals(other: Any?): Boolean {
    val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 76)
    if (result.isSupported) {
      return result.result as Boolean
    } else if (this !== other) {
      if (other is SubmitCommentRequestV3) {
        if (this.evaluationInstId == other.evaluationInstId && this.userEvaluationRecord == other.userEvaluationRecord && this.evaluation_type == other.evaluation_type) {
          return true
        }
      }
      return false
    } else {
      return true
    }
  }

  override fun hashCode(): Int {
    val result = PatchProxy.proxy(arrayOf<Any?>(),
        this,
        changeQuickRedirect,
        false,
        75
    )
    // Combines the three hashes with multiplier 31; with hashes 1, 2 and 1 the result is
    // (1*31+2)*31+1 = 1024.
    return if (result.isSupported) result.result as Int else ((this.evaluationInstId.hashCode() * 31 + this.userEvaluationRecord.hashCode()) * 31
        + this.evaluation_type.hashCode())
  }

  override fun toString(): String {
    val result = PatchProxy.proxy(arrayOf<Any?>(),
        this,
        changeQuickRedirect,
        false,
        74
    )
    return if (result.isSupported) result.result as String else "SubmitCommentRequestV3(evaluationInstId=" + this.evaluationInstId + ", userEvaluationRecord=" + this.userEvaluationRecord + ", evaluation_type=" + this.evaluation_type + ")"
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
