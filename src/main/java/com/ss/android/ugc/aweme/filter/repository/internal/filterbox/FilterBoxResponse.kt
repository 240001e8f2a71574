/*
 * FilterBoxResponse is the concrete type that FilterBoxEffectNetListResponseTypeAdapter parses
 * into and writes from.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

class FilterBoxResponse : FilterBoxEffectNetListResponse()
