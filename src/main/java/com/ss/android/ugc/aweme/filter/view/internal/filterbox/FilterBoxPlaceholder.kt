/*
 * Declares an internal class that has no members or state.
 */
package com.ss.android.ugc.aweme.filter.view.internal.filterbox

internal class FilterBoxPlaceholder
