// Stand-in for the recorder tools SDK's beauty panel API (com.ss.android.ugc.gamora.recorder.beauty), outside code that
// can't be had: what the record beauty panel component hands out; nothing calls a member of it.
package com.ss.android.ugc.gamora.recorder.beauty

import com.bytedance.livedata.LogicScope

interface RecordBeautyPanelApi : LogicScope
