package com.edu.classroom.wschannel.listener

/**
 * One registered channel as the manager opens it: the ids sent as the socket's query parameters, the urls
 * to try and the headers of the upgrade request.
 */
interface ChannelApp {
    val channelId: Int
    val aid: Int
    val fpid: Int
    val appKey: String?
    val deviceId: String?
    val installId: String?
    val appVersion: Int
    val extra: String?
    val headerExtra: Map<String, String>
    val urls: List<String>
}
