/*
 * Holds process-wide mutable channel settings: three nullable server URLs and the decoder in use.
 */
package com.edu.classroom.channel.channel

import com.edu.classroom.channel.decoder.JsonDecoder
import com.edu.classroom.channel.decoder.MessageDecoder

/**
 * channel2配置类
 */
object ChannelConfig2 {
    @JvmStatic
    var primaryUrl: String? = null
    @JvmStatic
    var secondaryUrl: String? = null
    @JvmStatic
    var backupUrl: String? = null
    /**
     * Defaults to JSON decoding until it is reassigned.
     */
    @JvmStatic
    var decoder: MessageDecoder = JsonDecoder()
}
