/*
 * Transition whose every callback does nothing, usable wherever an ITransition is required but no
 * effect should run.
 */
package com.ss.android.ugc.aweme.transition;

public class NoOpTransition implements ITransition {
    @Override
    public void start() {
    }

    @Override
    public void step(float progress, int duration, int deltaMillis) {

    }

    @Override
    public void finish() {
    }

    @Override
    public void stepReverse(float progress, int duration, int deltaMillis) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void reset() {

    }
}
