/*
 * A category list entry keyed by id, with a mutable status flag.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter

class CategoryItem(val categoryId: String, var status: Boolean) : ListItem(CATEGORY)
