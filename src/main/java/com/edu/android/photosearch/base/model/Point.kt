/*
 * Carries an X,Y coordinate pair whose Gson keys match the property names, and parcels the pair as
 * two doubles that both default to zero.
 */
package com.edu.android.photosearch.base.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Point(
    @SerializedName("X")
    var X: Double = 0.0,
    @SerializedName("Y")
    var Y: Double = 0.0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Point> = PointCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(X)
        parcel.writeDouble(Y)
    }

    class PointCreator : Parcelable.Creator<Point> {
        override fun createFromParcel(source: Parcel): Point {
            with(source) {
                // The first double read becomes X and the second becomes Y, mirroring the write
                // order in writeToParcel.
                return Point(readDouble(), readDouble())
            }
        }

        override fun newArray(size: Int): Array<Point?> {
            return arrayOfNulls(size)
        }
    }
}
