// Stand-in for the recorder tools SDK's UI event (com.ss.android.ugc.aweme.tools.UiEvent), outside code that can't be
// had: a command the record controls hand to the host's camera event listeners.
package com.ss.android.ugc.aweme.tools

open class UiEvent
