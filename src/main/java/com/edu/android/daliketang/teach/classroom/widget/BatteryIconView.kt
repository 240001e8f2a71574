/*
 * Horizontal battery indicator that inflates its layout once and registers itself with
 * BatteryMonitor only while attached to a window. As a BatteryListener it refreshes in
 * updateBattery. Each refresh picks a progress drawable, sets the bar to the raw level, shows the
 * lightning icon only while charging, and prints the level as a percentage of the scale. Each
 * override first offers the call to PatchProxy and skips its own body when the call is taken over
 * there.
 */
package com.edu.android.daliketang.teach.classroom.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.edu.android.daliketang.teach.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.teach_view_battery_icon.view.*

class BatteryIconView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), BatteryListener {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Inflating into this view makes batteryProgress, ivLightning and tvBatterText resolvable
        // through the synthetic lookups used in updateBattery.
        View.inflate(context, R.layout.teach_view_battery_icon, this)
    }

    @SuppressLint("SetTextI18n")
    override fun updateBattery() {
        // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call goes to accessDispatch and the body below is skipped; the other overrides use the
        // same guard.
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6343,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6343,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
            return
        }
        // The low check comes first, so a level below 20 shows the low drawable even while
        // charging.
        this.batteryProgress.progressDrawable = when {
            BatteryMonitor.getLevel() < 20 -> resources.getDrawable(R.drawable.teach_battery_low_progressbar)
            BatteryMonitor.isCharging() -> resources.getDrawable(R.drawable.teach_battery_charging_progressbar)
            else -> resources.getDrawable(R.drawable.teach_battery_normal_progressbar)
        }

        if (batteryProgress.progress != BatteryMonitor.getLevel()) {
            this.batteryProgress.progress = BatteryMonitor.getLevel()
        }
        this.ivLightning.visibility = if (BatteryMonitor.isCharging()) View.VISIBLE else View.GONE
        // Integer math scales the level to a percentage, e.g. level 45 with scale 50 gives 45 *
        // 100 / 50 = 90%.
        this.tvBatterText.text = "${BatteryMonitor.getLevel() * 100 / BatteryMonitor.getScale()}%"
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6344,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6344,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
            return
        }
        super.onAttachedToWindow()
        // Registration is paired with unregister in onDetachedFromWindow, so monitoring lasts only
        // while the view is in a window; unregister is passed just the context.
        BatteryMonitor.register(context, this)
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6345,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6345,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
            return
        }
        super.onDetachedFromWindow()
        BatteryMonitor.unregister(context)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
