/*
 * A listener is typed as a transition itself, so it receives exactly the same start, step, finish,
 * cancel and reset callbacks that it observes.
 */
package com.ss.android.ugc.aweme.transition;

/**
 * 转场监听器
 */
public interface ITransitionListener extends ITransition {

    /**
     * Empty implementation of every callback, so a subclass can override only the events it needs.
     */
    class NoOpListener implements ITransitionListener {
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
}
