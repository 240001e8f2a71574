// Stand-in for the cashier SDK's (CJPay) other pay row of the game cashier style: it binds as the plain other pay
// row, as the game style's quick pay row (QuickPayGameViewHolder) binds as its plain row.
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View

class OtherPayGameViewHolder(itemView: View) : OtherPayViewHolder(itemView)
