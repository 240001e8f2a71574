/*
 * Countdown view variant that inflates the half courseware timer layout into itself, binds
 * timeText to its countdownTime view, and applies the DIN font from FontLoader.
 */
package com.edu.classroom.teach;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.FontLoader;

public class HalfCountDownTimerView extends CountDownTimerView2 {
    public HalfCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.half_courseware_view_countdown_timer, this);
        // This must run before any startCountDown call, which writes to timeText.
        timeText = findViewById(R.id.countdownTime);
        // If loading or applying the font throws, the trace is printed and the text keeps its
        // layout typeface.
        try {
            Typeface typeface = FontLoader.INSTANCE.loadFont(context, R.font.din_font);
            timeText.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
