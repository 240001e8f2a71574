// Stand-in for the ASVE recorder's config (com.ss.android.ugc.asve.recorder.RecorderConfig), outside code that can't
// be had: the recorder settings an ASVE config may hand the SDK; no caller reads one.
package com.ss.android.ugc.asve.recorder

class RecorderConfig
