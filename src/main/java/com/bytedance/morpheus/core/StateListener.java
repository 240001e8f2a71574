package com.bytedance.morpheus.core;

/**
 * Invoked on the main thread by StateManager, once per accepted update.
 */
public interface StateListener {
    /** Called on updates about the status of a plugin. */
    void onStateChanged(PluginState state);
}
