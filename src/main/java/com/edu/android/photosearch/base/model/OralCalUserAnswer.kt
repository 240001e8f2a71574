/*
 * Holds one answer record for an item. Gson maps it from JSON through the SerializedName keys, and
 * it travels between Android components as a Parcelable. writeToParcel and the nested creator must
 * agree on field order: a long, then the serialized answer model, then an int.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcel
import android.os.Parcelable
import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.google.gson.annotations.SerializedName

data class OralCalUserAnswer(
    @SerializedName("item_id")
    val itemId: Long,
    @SerializedName("user_answer")
    val userAnswer: QuestionAnswerModel,
    @SerializedName("answer_result")
    @AnswerResult val answerResult: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OralCalUserAnswer> = OralCalUserAnswerCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        // The answer is written with Java serialization, so the creator reads it back with
        // readSerializable and casts the result to QuestionAnswerModel.
        parcel.writeSerializable(userAnswer)
        parcel.writeInt(answerResult)
    }

    class OralCalUserAnswerCreator : Parcelable.Creator<OralCalUserAnswer> {
        override fun createFromParcel(source: Parcel): OralCalUserAnswer {
            with(source) {
                return OralCalUserAnswer(
                    readLong(),
                    readSerializable() as QuestionAnswerModel,
                    readInt()
                )
            }

        }

        override fun newArray(size: Int): Array<OralCalUserAnswer?> {
            return arrayOfNulls(size)
        }
    }
}
