/*
 * Abstract RecyclerView adapter base that adds no members; subclasses implement everything.
 */
package com.edu.android.common.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
