// Stand-in for the ASVE recorder's runtime callback adapter (com.ss.android.ugc.asve.recorder), outside code that
// can't be had: it tells the recorder SDK the folders of a record session.
package com.ss.android.ugc.asve.recorder

class RuntimeCallbackAdapter(val dirs: RecorderDirs)
