/*
 * Holds one frame's fields, mostly fixed at construction. MessageCodec.decode fills a Builder, and
 * MessageProcessor then stamps receivedTime. seqId and receivedTime are the only var properties.
 */
package com.edu.classroom.wschannel.model

/**
 * One frame on a channel's socket: the service and method it belongs to, its sequence id, headers, and the
 * payload with its type and encoding. receivedTime is set when a frame comes in.
 */
class WsChannelMsg(
    val channelId: Int,
    var seqId: Long,
    val logId: Long,
    val serviceId: Int,
    val method: Int,
    val headers: Map<String, String>,
    val payloadEncoding: String,
    val payloadType: String,
    val payload: ByteArray
) {
    /**
     * 0 until MessageProcessor sets it to System.currentTimeMillis() on receipt.
     */
    var receivedTime: Long = 0

    /**
     * Prints the payload's size, not its bytes, and leaves out logId and payloadEncoding.
     */
    override fun toString(): String =
        "WsChannelMsg(channelId=$channelId, seqId=$seqId, serviceId=$serviceId, method=$method, " +
            "headers=$headers, payloadType=$payloadType, payload=${payload.size} bytes)"

    /**
     * The defaults of 0, empty strings and an empty payload are what a decoded frame keeps for any
     * absent field.
     */
    class Builder private constructor(private val channelId: Int) {
        private var seqId = 0L
        private var logId = 0L
        private var service = 0
        private var method = 0
        private val headers = LinkedHashMap<String, String>()
        private var payloadEncoding = ""
        private var payloadType = ""
        private var payload = ByteArray(0)

        fun setSeqId(seqId: Long) = apply { this.seqId = seqId }
        fun setLogId(logId: Long) = apply { this.logId = logId }
        fun setService(service: Int) = apply { this.service = service }
        fun setMethod(method: Int) = apply { this.method = method }
        fun addHeader(key: String, value: String) = apply { headers[key] = value }
        fun setPayloadEncoding(encoding: String) = apply { payloadEncoding = encoding }
        fun setPayloadType(type: String) = apply { payloadType = type }
        fun setPayload(payload: ByteArray) = apply { this.payload = payload }

        /**
         * Passes the builder's own header map, not a copy, so headers added after build appear in
         * the built message too.
         */
        fun build() = WsChannelMsg(channelId, seqId, logId, service, method, headers, payloadEncoding, payloadType, payload)

        companion object {
            @JvmStatic
            fun create(channelId: Int) = Builder(channelId)
        }
    }
}
