package com.edu.classroom.signin.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.edu.classroom.base.ui.FontLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows a mm:ss countdown. start() replaces any running timer and always makes the view visible.
 */
public class CountDownTimerView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The remaining milliseconds are formatted as a Date, so 90,500 ms left shows as "01:30".
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.PRC);

    static {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private CountDownTimer countDownTimer;
    private TextView timeText;

    public CountDownTimerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.courseware_view_countdown_timer, this);
        this.timeText = (TextView) findViewById(R.id.countdown_time);
        setBackgroundResource(R.drawable.courseware_coundown_timer_bg);
        // If the font fails to load, the error is only printed and the text keeps its default
        // typeface.
        try {
            this.timeText.setTypeface(FontLoader.INSTANCE.loadFont(context, R.font.din_font));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(long durationMillis) {
        if (!PatchProxy.proxy(new Object[]{new Long(durationMillis)}, this, changeQuickRedirect, false, 39143).isSupported) {
            // The previous timer is cancelled first so two timers never write to timeText at once.
            CountDownTimer timer = this.countDownTimer;
            if (timer != null) {
                timer.cancel();
            }
            // A zero or negative duration starts no timer and shows the default text straight
            // away.
            if (durationMillis > 0) {
                // Ticks once per 1000 ms until durationMillis has elapsed, then onFinish restores
                // the default text.
                this.countDownTimer = new CountDownTimer(durationMillis, 1000) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.os.CountDownTimer
                    public void onTick(long millisUntilFinished) {
                        if (!PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 39145).isSupported) {
                            CountDownTimerView.this.timeText.setText(CountDownTimerView.timeFormat.format(new Date(millisUntilFinished)));
                        }
                    }

                    @Override // android.os.CountDownTimer
                    public void onFinish() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39146).isSupported) {
                            CountDownTimerView.this.timeText.setText(R.string.countdown_time_default);
                        }
                    }
                };
                this.countDownTimer.start();
            } else {
                this.timeText.setText(R.string.countdown_time_default);
            }
            // 0 is View.VISIBLE. Both branches reach this line.
            setVisibility(VISIBLE);
        }
    }

    /**
     * Only cancels the timer. The text and visibility stay as they were last set.
     */
    public void stop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39144).isSupported) {
            CountDownTimer timer = this.countDownTimer;
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
