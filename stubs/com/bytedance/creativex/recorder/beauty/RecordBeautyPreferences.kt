// Stand-in for the recorder tools SDK's beauty preferences (com.bytedance.creativex.recorder.beauty), outside code
// that can't be had: where the record screen's beauty choices are kept; its callers only hand it on.
package com.bytedance.creativex.recorder.beauty

class RecordBeautyPreferences
