/*
 * Contract for a time-driven transition: start, per-frame forward or reverse steps with progress
 * from 0 to 1, then finish, cancel or reset.
 */
package com.ss.android.ugc.aweme.transition;

import androidx.annotation.FloatRange;

public interface ITransition {
    void start();

    void step(@FloatRange(from = 0, to = 1) float progress,
              int duration,
              int deltaMillis);

    void finish();

    void stepReverse(@FloatRange(from = 0, to = 1) float progress, int duration, int deltaMillis);

    void cancel();

    void reset();


    @interface State {
    }
}
