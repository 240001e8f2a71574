// Stand-in for the recorder SDK's editor type (com.ss.android.ugc.asve.editor), outside code that can't be had: the
// kind of editor an editor factory is asked for; its callers only hand it on.
package com.ss.android.ugc.asve.editor

class EditorType
