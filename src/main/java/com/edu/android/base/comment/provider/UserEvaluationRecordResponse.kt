/*
 * Holds a user's evaluation record together with its configuration; Gson deserializes it, and it
 * passes between Android components as a Parcelable. Unlike KeciConfigResponseV3, the record may
 * be absent and is flagged in the parcel, while the config is required and written without a flag.
 * Three transient fields hold client-side state that neither Gson nor the parcel carries.
 */
package com.edu.android.base.comment.provider

import android.os.Parcel
import android.os.Parcelable
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.evaluationConfigCreator
import com.edu.android.base.comment.bean.UserEvaluationRecord
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class UserEvaluationRecordResponse(
    @SerializedName("has_evaluated")
    val hasEvaluated: Boolean,
    @SerializedName("user_evaluation_record")
    val userEvaluationRecord: UserEvaluationRecord?,
    @SerializedName("evaluation_config")
    val evaluationConfig: EvaluationConfig,
    @SerializedName("ABTest")
    val abTest: Boolean
): BaseResponse(), Parcelable {
  /**
   * Gson skips transient fields and writeToParcel omits them too, so after a parcel round trip
   * progress is 0, refreshed is false and dirty is true again.
   */
  @Transient
  var progress: Int = 0

  @Transient
  var refreshed: Boolean = false

  @Transient
  var dirty: Boolean = true

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (PatchProxy.proxy(arrayOf<Any?>(dest, flags), this, changeQuickRedirect, false, 77).isSupported) {
      return
    }
    dest.writeInt((if (hasEvaluated) 1 else 0))
    // The 1/0 flag tells createFromParcel whether a record follows; with a null record only 0 is
    // written before the config.
    if (userEvaluationRecord != null) {
      dest.writeInt(1)
      userEvaluationRecord.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    // No presence flag is written here, so the reader always expects the config's data next.
    evaluationConfig.writeToParcel(dest, 0)
    dest.writeInt((if (abTest) 1 else 0))
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmField
    val CREATOR: Parcelable.Creator<UserEvaluationRecordResponse> = UserEvaluationRecordCreator()
  }


  class UserEvaluationRecordCreator: Parcelable.Creator<UserEvaluationRecordResponse> {

    override fun createFromParcel(parcel: Parcel): UserEvaluationRecordResponse {
      val result = PatchProxy.proxy(arrayOf<Any?>(parcel),
          this,
          UserEvaluationRecordResponse.UserEvaluationRecordCreator.changeQuickRedirect,
          false,
          78
      )
      // Reads hasEvaluated, the flag and optional record, the config, then abTest, in exactly the
      // write order.
      return if (result.isSupported) result.result as UserEvaluationRecordResponse else UserEvaluationRecordResponse(
          parcel.readInt() != 0,
          if (parcel.readInt() != 0) UserEvaluationRecord.CREATOR.createFromParcel(parcel) else null,
          evaluationConfigCreator().createFromParcel(parcel),
          parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<UserEvaluationRecordResponse?> {
      return arrayOfNulls(size)
    }

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }
  }
}
