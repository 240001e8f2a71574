// Stand-in for the recorder tools SDK's filter API (com.bytedance.creativex.recorder.filter.api, obfuscated `a`),
// outside code that can't be had: the interface its filter logic component hands out; nothing calls a member of it.
package com.bytedance.creativex.recorder.filter.api

import com.bytedance.livedata.LogicScope

interface a_2 : LogicScope
