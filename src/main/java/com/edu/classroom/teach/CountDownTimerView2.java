/*
 * Countdown view that shows the time left as minutes and seconds and switches to a default string
 * when the count ends. startCountDown replaces any running Android CountDownTimer with a new one
 * that ticks each second, and each tick formats the remaining milliseconds into timeText.
 * Subclasses must assign timeText after inflating their layout, because this class never sets it.
 */
package com.edu.classroom.teach;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the remaining time as mm:ss and falls back to the default text when done.
 */
public class CountDownTimerView2 extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every instance shares one formatter, which reads the remaining milliseconds as a date at the
     * epoch; for example, 125000 ms prints 02:05.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("mm:ss", Locale.PRC);

    static {
        // UTC keeps a zone offset out of the result; under a +05:30 zone, 125000 ms would print
        // 32:05.
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Set by subclasses; every text update in this class goes through it.
     */
    public TextView timeText;
    public CountDownTimer countDownTimer;

    public CountDownTimerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown(long duration) {
        if (PatchProxy.proxy(new Object[]{duration}, this, changeQuickRedirect, false, 40163).isSupported) {
            return;
        }
        // Cancelling first stops an older timer from writing into the same text after a restart.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (duration > 0L) {
            countDownTimer = new CountDownTimer(duration, 1000L) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 40165).isSupported) {
                        return;
                    }
                    // With millisUntilFinished at 59000 this shows 00:59.
                    String text = TIME_FORMAT.format(new Date(millisUntilFinished));
                    timeText.setText(text);
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40166).isSupported) {
                        return;
                    }
                    // Replaces the last tick's text with the default string once time runs out.
                    timeText.setText(R.string.countdown_time_default);
                }

            };
            countDownTimer.start();
        } else {
            // A zero or negative duration starts no timer and shows the default text at once.
            timeText.setText(R.string.countdown_time_default);
        }
        // The view becomes visible in both branches.
        setVisibility(VISIBLE);

    }

    public void cancelCountDown() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 40164).isSupported) {
            return;
        }
        // This only stops the ticks; the text shown and the visibility stay as they are.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
