/*
 * Singleton status with the fixed code 21100 and no further data.
 */
package com.edu.android.course.api.model

object SoldOut : TransferClassStatus(21100)
