/*
 * Pairs an optional pager, toast flag and error text with a list fetch for a pager.
 */
package com.edu.android.common.manager.interdaces

interface Interceptor {

    val pager: IPager?
    val isShowToast: Boolean
    val error: String?

    fun getList(pager: IPager): List<*>
}
