// Stand-in for the effect manager's fetch result (com.ss.android.ugc.effectmanager.effect.task.result), outside code
// that can't be had: what a fetch task of an effect yields; no member of it is called.
package com.ss.android.ugc.effectmanager.effect.task.result;

public class FetchEffectResult {
}
