// Stand-in for the editor SDK's preview configuration (com.bytedance.creativex.editor.preview.PreviewConfig): the
// segments an edit page previews and compiles, their video and audio files in order.
package com.bytedance.creativex.editor.preview

interface PreviewConfig {
    val videoPaths: Array<String>
    val audioPaths: Array<String>
}
