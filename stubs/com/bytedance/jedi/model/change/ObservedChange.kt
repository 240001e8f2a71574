// Stand-in for the Jedi data layer's change (com.bytedance.jedi.model.change), the app maker's own library that no
// registry serves, written from its callers: one change an observed list view reports, carrying the item it changed
// to (sameFilter, the name the filter panel reads it by). Called members only.
package com.bytedance.jedi.model.change

class ObservedChange<T>(val sameFilter: T?)
