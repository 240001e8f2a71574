// Stand-in for the effect manager's model collection (com.ss.android.ugc.effectmanager.common.ModelCollection),
// outside code that can't be had: a model source's items by key, in the order they were added.
package com.ss.android.ugc.effectmanager.common;

import java.util.LinkedHashMap;

public class ModelCollection<K, V> extends LinkedHashMap<K, V> {
}
