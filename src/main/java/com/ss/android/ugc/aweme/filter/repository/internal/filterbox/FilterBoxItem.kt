/*
 * Declares FilterBoxItem, a member-less interface that serves as the value type FilterBoxHolder
 * supplies.
 */
package com.ss.android.ugc.aweme.filter.repository.internal.filterbox

interface FilterBoxItem
