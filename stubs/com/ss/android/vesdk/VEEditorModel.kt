// Stand-in for the VE SDK's saved editor model (com.ss.android.vesdk.VEEditorModel), outside code that can't be had:
// what an editor is restored from, its clips' video files in order (the ASVE model edit operation hands it to the
// editor).
package com.ss.android.vesdk

class VEEditorModel(val videoPaths: Array<String> = emptyArray())
