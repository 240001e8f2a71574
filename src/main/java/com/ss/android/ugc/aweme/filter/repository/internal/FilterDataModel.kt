/*
 * Declares an ObservableRequest whose results are FilterDataResponse values.
 */
package com.ss.android.ugc.aweme.filter.repository.internal

interface FilterDataModel : com.bytedance.jedi.model.request.ObservableRequest<FilterDataResponse>
