/*
 * Singleton status carrying the fixed code 21008 and no other data.
 */
package com.edu.android.course.api.model

object QuotaFull : TransferClassStatus(21008)
