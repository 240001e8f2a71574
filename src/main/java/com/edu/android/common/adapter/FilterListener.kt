/*
 * Callback pair for selection and deselection, each receiving a Boolean named position.
 */
package com.edu.android.common.adapter

interface FilterListener {
    fun onSelected(position: Boolean)

    fun onDeselected(position: Boolean)
}
