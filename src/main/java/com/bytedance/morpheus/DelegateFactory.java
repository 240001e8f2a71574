/*
 * Supplies a new MiraDelegate each call; Morpheus.init calls it once.
 */
package com.bytedance.morpheus;

import com.bytedance.morpheus.mira.MiraDelegate;

public class DelegateFactory {
    static Delegate createDelegate() {
        return new MiraDelegate();
    }
}
