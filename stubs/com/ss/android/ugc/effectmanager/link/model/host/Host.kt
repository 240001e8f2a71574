// Stand-in for the effect SDK's Host (com.ss.android.ugc.effectmanager.link.model.host): one server address the
// effect platform may be reached at.
package com.ss.android.ugc.effectmanager.link.model.host

class Host(val itemName: String)
