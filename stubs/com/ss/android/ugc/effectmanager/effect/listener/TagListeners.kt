// Stand-ins for the effect SDK's tag listeners (com.ss.android.ugc.effectmanager.effect.listener), outside code that
// can't be had: what is told when an effect's or a category's "new" tag was updated. Their callers (the filter tag
// updater's signatures) call no member.
package com.ss.android.ugc.effectmanager.effect.listener

interface UpdateTagListener

interface CategoryTagListener
