/*
 * Failure status with fixed code -1 and an optional message.
 */
package com.edu.android.course.api.model

data class FAILED(val message: String?) : TransferClassStatus(-1) {

}
