/*
 * Combines reset, start/stop lifecycle and view access into one controller type.
 */
package com.edu.android.h5interactive.api

interface InteractiveController: Resettable, InteractiveLifecycle, ViewProvider
