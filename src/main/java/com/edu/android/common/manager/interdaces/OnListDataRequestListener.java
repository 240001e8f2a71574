/*
 * Contract for paged list loading: request data with an IPager, and return one.
 */
package com.edu.android.common.manager.interdaces;

public interface OnListDataRequestListener {

    void request(IPager pager);

    IPager getPager();

}
