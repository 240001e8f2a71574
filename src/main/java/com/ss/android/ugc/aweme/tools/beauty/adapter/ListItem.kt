/*
 * Base list entry whose viewType separates BEAUTY from CATEGORY entries.
 */
package com.ss.android.ugc.aweme.tools.beauty.adapter

open class ListItem (val viewType: Int){

    companion object {
        const val BEAUTY = 0
        const val CATEGORY = 1
    }
}
