/*
 * Holds the server's per-keci evaluation configuration, which Gson fills from the JSON field
 * names, and lets it travel between Android components as a Parcelable. writeToParcel and
 * KeciConfigCreator.createFromParcel must agree on field order, since a Parcel carries no field
 * names.
 */
package com.edu.android.base.comment.provider

import android.os.Parcel
import android.os.Parcelable
import com.edu.android.base.comment.bean.EvaluationConfig
import com.edu.android.base.comment.bean.evaluationConfigCreator
import com.edu.android.network.BaseResponse
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class KeciConfigResponseV3(
    @SerializedName("user_need_evaluation")
    val needComment: Boolean,
    @SerializedName("evaluation_keshi_id")
    val evaluationKeshiId: String,
    @SerializedName("evaluation_keshi_type")
    val evaluationKeshiType: Int,
    @SerializedName("evaluation_config")
    val evaluationConfig: EvaluationConfig?,
    @SerializedName("ABTest")
    var abTest: Boolean
): BaseResponse(), Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (PatchProxy.proxy(arrayOf<Any?>(dest, flags), this, changeQuickRedirect, false, 70).isSupported) {
      return
    }
    // The write order is needComment as 1/0, evaluationKeshiId, evaluationKeshiType, a 1/0
    // presence flag followed by the config only when present, then abTest as 1/0. For example,
    // needComment true, id "k1", type 2, no config and abTest false write 1, "k1", 2, 0, 0.
    with(dest) {
      writeInt((if (needComment) 1 else 0))
      writeString(evaluationKeshiId)
      writeInt(evaluationKeshiType)
      if (evaluationConfig != null) {
        writeInt(1)
        evaluationConfig.writeToParcel(this, 0)
      } else {
        writeInt(0)
      }
      writeInt(if (abTest) 1 else 0)
    }
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmField
    val CREATOR: Parcelable.Creator<KeciConfigResponseV3> = KeciConfigCreator()
  }


  class KeciConfigCreator: Parcelable.Creator<KeciConfigResponseV3> {

    override fun createFromParcel(parcel: Parcel): KeciConfigResponseV3 {
      val result = PatchProxy.proxy(arrayOf<Any?>(parcel),
          this,
          KeciConfigResponseV3.KeciConfigCreator.changeQuickRedirect,
          false,
          71
      )
      // Fields are read in the write order. The !! throws if the parcel held a null string in the
      // id slot, and the config is read only when its flag is nonzero.
      return if (result.isSupported) result.result as KeciConfigResponseV3 else KeciConfigResponseV3(
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readInt(),
          if (parcel.readInt() != 0) evaluationConfigCreator().createFromParcel(parcel) else null,
          parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<KeciConfigResponseV3?> {
      return arrayOfNulls(size)
    }

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }
  }
}
