/*
 * A single completion hook with no arguments, so it carries neither a result nor an error.
 */
package com.ss.android.ugc.effectmanager.effect.listener;

public interface SimpleCallback {
    void onComplete();
}
