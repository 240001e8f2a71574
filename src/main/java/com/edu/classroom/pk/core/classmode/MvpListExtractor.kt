/*
 * RxJava mapping function that unwraps an MVP list response into its mvp_list field.
 */
package com.edu.classroom.pk.core.classmode

internal object MvpListExtractor : io.reactivex.functions.Function<edu.drariza.pk.GetMVPListResponse, List<edu.drariza.pk.MVP>> {
    override fun apply(it: edu.drariza.pk.GetMVPListResponse): List<edu.drariza.pk.MVP> = it.mvp_list
}
