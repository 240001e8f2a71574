/*
 * Callback that takes one int and one int array; ImageRequest2 stores one as its palette listener.
 */
package com.bytedance.lighten.core.listener;

public interface IntArrayConsumer {
    void accept(int value, int[] array);
}
