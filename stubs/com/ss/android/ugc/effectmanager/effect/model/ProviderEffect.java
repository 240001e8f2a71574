// Stand-in for the effect manager's ProviderEffect model
// (com.ss.android.ugc.effectmanager.effect.model.ProviderEffect), outside code that can't be had: an effect of an
// outside provider, as its listeners receive it; no member of it is called.
package com.ss.android.ugc.effectmanager.effect.model;

public class ProviderEffect {
}
