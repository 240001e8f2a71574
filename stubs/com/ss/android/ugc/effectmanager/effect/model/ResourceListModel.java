// Stand-in for the effect manager's ResourceListModel model
// (com.ss.android.ugc.effectmanager.effect.model.ResourceListModel), outside code that can't be had: the list of an
// effect resource's files, as its listeners receive it; no member of it is called.
package com.ss.android.ugc.effectmanager.effect.model;

public class ResourceListModel {
}
