// Stand-in for the VE SDK's recorder config (com.ss.android.vesdk.recorder.RecorderConfig), outside code that can't be
// had: what a recorder engine is built with; the recorder factory hands it on unread.
package com.ss.android.vesdk.recorder

class RecorderConfig
