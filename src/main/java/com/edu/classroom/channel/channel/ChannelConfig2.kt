package com.edu.classroom.channel.channel

import com.edu.classroom.channel.decoder.JsonDecoder
import com.edu.classroom.channel.decoder.MessageDecoder

/**
 * channel2配置类
 */
object ChannelConfig2 {
    var primaryUrl: String? = null
    var secondaryUrl: String? = null
    var backupUrl: String? = null
    /**
     * JsonDecoder by default; assign another MessageDecoder to change the format.
     */
    var decoder: MessageDecoder = JsonDecoder()
}
