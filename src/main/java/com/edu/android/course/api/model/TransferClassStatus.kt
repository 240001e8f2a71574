/*
 * Sealed base that stores each status's numeric code, which every subclass supplies.
 */
package com.edu.android.course.api.model

sealed class TransferClassStatus(val code: Int) {

}
