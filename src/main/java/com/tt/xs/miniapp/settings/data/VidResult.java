/*
 * Empty type that ExposedVidStore.refreshVid passes to the vid callback.
 */
package com.tt.xs.miniapp.settings.data;

public interface VidResult {
}
