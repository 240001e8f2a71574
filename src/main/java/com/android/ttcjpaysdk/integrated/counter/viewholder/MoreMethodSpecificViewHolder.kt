/*
 * Final MoreMethodViewHolder subclass with a protected no-argument constructor and no members.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

class MoreMethodSpecificViewHolder protected constructor() : MoreMethodViewHolder(null as View)
