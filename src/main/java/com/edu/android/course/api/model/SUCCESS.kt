/*
 * Singleton status carrying code 0; it holds no other data.
 */
package com.edu.android.course.api.model

object SUCCESS : TransferClassStatus(0)
