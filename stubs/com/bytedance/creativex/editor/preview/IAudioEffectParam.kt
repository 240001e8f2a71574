// Stand-in for the editor SDK's audio effect parameter (com.bytedance.creativex.editor.preview), outside code that
// can't be had: one audio effect an editor applies; the audio effect operations only hold it.
package com.bytedance.creativex.editor.preview

interface IAudioEffectParam
