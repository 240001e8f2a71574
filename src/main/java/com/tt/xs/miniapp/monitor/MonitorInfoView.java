package com.tt.xs.miniapp.monitor;

import android.content.Context;
import android.widget.TextView;

/**
 * The debug overlay that shows the game's frame rate.
 */
public class MonitorInfoView extends TextView {
    public MonitorInfoView(Context context) {
        super(context);
    }
}
