// Stand-in for the recorder tools SDK's beauty API (com.bytedance.creativex.recorder.beauty.api, obfuscated `a`),
// outside code that can't be had: the interface its beauty logic component hands out; nothing calls a member of it.
package com.bytedance.creativex.recorder.beauty.api

import com.bytedance.livedata.LogicScope

interface a_2 : LogicScope
