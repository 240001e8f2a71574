/*
 * Panel visibility states. EmojiPanel's state observer ignores DISABLE.
 */
package com.edu.classroom.im.ui.half.framework.panel

enum class PanelState {
    SHOWN,
    HIDED,
    DISABLE
}
