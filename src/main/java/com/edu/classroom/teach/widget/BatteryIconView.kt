/*
 * Shows battery state as a horizontal row inflated from a layout, with a progress bar, a lightning
 * icon and a percentage text. All three are redrawn from BatteryMonitor's shared values each time
 * onEvent is called. The view registers itself as BatteryMonitor's callback on attach and
 * unregisters on detach.
 */
package com.edu.classroom.teach.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.teach.component.widget.BatteryMonitor
import com.edu.classroom.teach.component.widget.EventCallback

class BatteryIconView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet),
        EventCallback {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.teach_view_battery_icon, this)
    }

    @SuppressLint("SetTextI18n")
    override fun onEvent() {
        // The low check comes first, so a level below 20 shows the low drawable even while
        // charging. The check uses the raw batteryLevel, not the scaled percentage shown in the
        // text.
        findViewById<ProgressBar>(R.id.batteryProgress).progressDrawable =
                when {
                    BatteryMonitor.batteryLevel < 20 -> resources.getDrawable(R.drawable.teach_battery_low_progressbar)
                    BatteryMonitor.charging -> resources.getDrawable(R.drawable.teach_battery_charging_progressbar)
                    else -> resources.getDrawable(R.drawable.teach_battery_normal_progressbar)
                }
        if (findViewById<ProgressBar>(R.id.batteryProgress).progress != BatteryMonitor.batteryLevel) {
            findViewById<ProgressBar>(R.id.batteryProgress).progress = BatteryMonitor.batteryLevel
        }
        // GONE rather than INVISIBLE makes the icon give up its space in the row when not
        // charging.
        findViewById<ImageView>(R.id.ivLightning).visibility = if (BatteryMonitor.charging) View.VISIBLE else View.GONE
        // Multiplying before dividing keeps integer math from truncating to 0. Level 37 with scale
        // 50 gives 3700 / 50 = 74%, and any fraction is dropped.
        findViewById<TextView>(R.id.tvBatterText).text = "${BatteryMonitor.batteryLevel * 100 / BatteryMonitor.batteryScale}%"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BatteryMonitor.register(context, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BatteryMonitor.unregister(context)
    }
}
