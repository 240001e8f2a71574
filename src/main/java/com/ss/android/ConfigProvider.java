/*
 * Supplies configuration as one NameValue, with a wait flag whose meaning is left to
 * implementations.
 */
package com.ss.android;

public interface ConfigProvider {
    NameValue getConfig(boolean wait);
}
