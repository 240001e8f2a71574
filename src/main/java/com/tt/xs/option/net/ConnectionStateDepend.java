/*
 * Contract for something that reports whether it is enabled and can clear its state.
 */
package com.tt.xs.option.net;

public interface ConnectionStateDepend {

    boolean isEnabled();

    void clearState();
}
