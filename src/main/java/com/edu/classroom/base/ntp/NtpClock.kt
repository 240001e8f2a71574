/*
 * Callers give the server list through setServerAddresses and then call initialize, which blocks
 * while requestOffset asks each server in turn and keeps the first offset it gets. now() and its
 * aliases add that offset to the device time on every read. The offset and the flags are volatile,
 * so a sync on a worker thread shows up in reads on other threads. sync(context) and instance()
 * only return the object itself.
 */
package com.edu.classroom.base.ntp

import android.content.Context
import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * The classroom's clock: the device time corrected by the offset that the last SNTP exchange with one of the
 * configured servers measured. Before a sync, or with no server, now() is the device time and isSynced() false.
 */
object NtpClock {
    private const val NTP_PORT = 123
    private const val TIMEOUT_MS = 3000
    private const val OFFSET_1900_TO_1970 = 2208988800L

    @Volatile
    private var offsetMs = 0L
    @Volatile
    private var synced = false
    @Volatile
    private var initialized = false
    private var servers: List<String> = emptyList()

    @JvmStatic
    fun instance(): NtpClock = this

    @JvmStatic
    fun now(): Long = System.currentTimeMillis() + offsetMs

    /** now() under the names some callers use */
    @JvmStatic
    fun currentTimeMillis(): Long = now()

    @JvmStatic
    fun currentTime(): Long = now()

    @JvmStatic
    fun isSynced(): Boolean = synced

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    fun setServerAddresses(addresses: List<String>) {
        servers = addresses.toList()
    }

    fun sync(context: Context): NtpClock = this

    /** Asks the servers in turn (blocking) until one answers; the first answer sets the offset. */
    fun initialize() {
        // This is set before any request, so isInitialized() is true even when every server fails
        // and the offset stays as it was.
        initialized = true
        for (server in servers) {
            val offset = try {
                requestOffset(server)
            } catch (e: Exception) {
                null
            } ?: continue
            offsetMs = offset
            synced = true
            return
        }
    }

    private fun requestOffset(server: String): Long? {
        val host = server.substringBefore(':')
        // For "host:456" the port is 456. For "host" the part after the colon defaults to empty,
        // toIntOrNull gives null, and port 123 is used.
        val port = server.substringAfter(':', "").toIntOrNull() ?: NTP_PORT
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            val buffer = ByteArray(48)
            buffer[0] = 0x1b // version 3, client mode
            val requestTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()
            writeTimestamp(buffer, 40, requestTime)
            socket.send(DatagramPacket(buffer, buffer.size, InetAddress.getByName(host), port))
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            // The reply time is measured from the request with the monotonic elapsedRealtime, so a
            // change to the device clock during the exchange doesn't skew it.
            val responseTime = requestTime + (SystemClock.elapsedRealtime() - requestTicks)
            val mode = buffer[0].toInt() and 0x7
            if (mode != 4 && mode != 5) return null
            val receiveTime = readTimestamp(buffer, 32)
            val transmitTime = readTimestamp(buffer, 40)
            // With request 1000, server receive 1600, server transmit 1610 and reply 1020, the
            // offset is (600 + 590) / 2 = 595 ms, which is added to the device time.
            return ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2
        }
    }

    private fun readTimestamp(buffer: ByteArray, offset: Int): Long {
        var seconds = 0L
        var fraction = 0L
        for (i in 0 until 4) seconds = (seconds shl 8) or (buffer[offset + i].toLong() and 0xff)
        for (i in 4 until 8) fraction = (fraction shl 8) or (buffer[offset + i].toLong() and 0xff)
        // The seconds are moved from the 1900 epoch to the Unix epoch, and a fraction of
        // 0x80000000 adds 500 ms.
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L
    }

    private fun writeTimestamp(buffer: ByteArray, offset: Int, time: Long) {
        val seconds = time / 1000 + OFFSET_1900_TO_1970
        val fraction = (time % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) buffer[offset + i] = (seconds shr (24 - 8 * i)).toByte()
        for (i in 0 until 4) buffer[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
    }
}
