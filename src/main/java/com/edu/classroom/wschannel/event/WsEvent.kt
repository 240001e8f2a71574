package com.edu.classroom.wschannel.event

/** A change of a channel's connection, for the listeners of the channel's service. */
class WsEvent(@JvmField val serviceId: Int, @JvmField val eventType: ConnectEventType) {

    enum class ConnectEventType(val typeValue: Int) {
        CONNECTING(0),
        CONNECT_FAILED(1),
        CONNECT_CLOSED(2),
        CONNECTED(3);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ConnectEventType = values().firstOrNull { it.typeValue == value } ?: CONNECT_CLOSED
        }
    }

    override fun toString() = "WsEvent(serviceId=$serviceId, eventType=$eventType)"
}
