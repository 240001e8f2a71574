// Stand-in for the effect manager's ProviderEffectModel model
// (com.ss.android.ugc.effectmanager.effect.model.ProviderEffectModel), outside code that can't be had: a page of an
// outside provider's effects, as its listeners receive it; no member of it is called.
package com.ss.android.ugc.effectmanager.effect.model;

public class ProviderEffectModel {
}
