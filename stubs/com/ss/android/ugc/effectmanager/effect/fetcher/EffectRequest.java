// Stand-in for the effect manager's fetch request (com.ss.android.ugc.effectmanager.effect.fetcher.EffectRequest),
// outside code that can't be had: the effect an effect fetcher is asked for; no member of it is called.
package com.ss.android.ugc.effectmanager.effect.fetcher;

public class EffectRequest {
}
