package com.tt.xs.option;

/**
 * A host option: init() builds the depend that the option hands its calls to. inject() builds it on first use and
 * tells whether there is one; the option's methods answer nothing without it.
 */
public abstract class BaseOption {
    protected Object defaultOptionDepend;
    private boolean injected;

    protected abstract Object init();

    protected synchronized boolean inject() {
        if (!injected) {
            injected = true;
            defaultOptionDepend = init();
        }
        return defaultOptionDepend != null;
    }
}
