/*
 * Declares no methods, so implementing it only tags a type and adds no behavior.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

public interface CallbackMarker {
}
