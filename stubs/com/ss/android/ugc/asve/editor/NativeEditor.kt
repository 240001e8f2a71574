// Stand-in for the ASVE SDK's editor (com.ss.android.ugc.asve.editor.NativeEditor), outside code that can't be had:
// the SDK's handle on the VE editor, made over the segments it edits.
package com.ss.android.ugc.asve.editor

import com.ss.android.vesdk.VEEditor

class NativeEditor(videoPaths: Array<String>, audioPaths: Array<String>) : VEEditor(videoPaths, audioPaths)
