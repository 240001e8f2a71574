/*
 * Contract for the backend Morpheus forwards to: fetching a plugin and reading its current state.
 */
package com.bytedance.morpheus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.morpheus.core.PluginState;

public interface Delegate {
    void prefetch(@NonNull String packageName);
    @Nullable PluginState getState(String packageName);
}
