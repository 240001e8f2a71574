// Stand-in for a Lighten type (com.bytedance.lighten.core.BaseQuizManager, the name its callers use), outside code that
// can't be had: the IO priority of a request's disk reads, kept by the request builder as its int value, and the
// element type of the loader config's interceptors (only held, no member is called).
package com.bytedance.lighten.core;

public enum BaseQuizManager {
    DEFAULT(0);

    private final int value;

    BaseQuizManager(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
