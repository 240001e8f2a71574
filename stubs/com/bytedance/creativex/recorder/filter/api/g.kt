// Stand-in for the recorder tools SDK's filter swipe API (com.bytedance.creativex.recorder.filter.api, obfuscated
// `g`), outside code that can't be had: the interface its filter swipe component hands out; nothing calls a member.
package com.bytedance.creativex.recorder.filter.api

import com.bytedance.livedata.LogicScope

interface g : LogicScope
