/*
 * Turns classroom state into short debug text: client roles, user ids tagged by identity, and
 * per-stream stat maps. formatRoles and formatStreamStats put one entry per line and pass the
 * builder to replaceLastLineSeparator to drop the final break, while formatCompactStats and
 * formatMediaStats run all entries together on one line. Absent stat keys print as "--", and a
 * null map gives an empty string.
 */
package com.edu.classroom.animation

import android.os.Build
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.rtc.api.entity.ClientRole

// Must match the separator written by appendln() so the trailing one can be removed.
private val lineSeparator: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    System.lineSeparator()
} else {
    "\r\n"
}

/**
 * Entries with an empty key are skipped; a null value or any other role prints "--". Example:
 * {"a": BROADCASTER, "b": null} gives "a:BROADCASTER", a line break, then "b:--".
 */
fun formatRoles(roles: Map<String, ClientRole?>?): String {
    val builder = StringBuilder()
    roles?.forEach {
        if (it.key.isNotEmpty()) {
            builder.append(
                "${it.key}:${
                    when (it.value) {
                        ClientRole.CLIENT_ROLE_BROADCASTER -> "BROADCASTER"
                        ClientRole.CLIENT_ROLE_AUDIENCE,
                        ClientRole.CLIENT_ROLE_AUDIENCE_SILENT -> "AUDIENCE"
                        else -> "--"
                    }
                }"
            )
            builder.appendln()
        }
    }
    return builder.replaceLastLineSeparator()
}

/**
 * The both-match case must be tested first, or the account branch would take it. Example: for
 * account "42", describeUid("42", "42") gives "TM:42", describeUid("42") gives "M:42", and an id
 * matching neither stays unchanged.
 */
fun describeUid(originUid: String, tid: String = ""): String {
    var uid = originUid
    if (uid == ClassroomConfig2.get().accountInfo.userId.invoke() &&
        tid.isNotEmpty() &&
        tid == uid
    ) {
        uid = "TM:$uid"
    } else if (uid == ClassroomConfig2.get().accountInfo.userId.invoke()) {
        uid = "M:$uid"
    } else if (tid.isNotEmpty() && tid == uid) {
        uid = "T:$uid"
    }
    return uid
}

/**
 * Each line starts with the map key, followed by the eight stat fields in fixed order.
 */
fun formatStreamStats(stats: Map<String, Map<String, String>>?): String {
    stats?.let {
        val builder = StringBuilder()
        it.forEach { e ->
            builder.append(e.key ?: "")
                .append(" W*H:").append(e.value["W*H"] ?: "--")
                .append(" F:").append(e.value["F"] ?: "--")
                .append(" T:").append(e.value["T"] ?: "--")
                .append(" R:").append(e.value["R"] ?: "--")
                .append(" AB:").append(e.value["AB"] ?: "--")
                .append(" VB:").append(e.value["VB"] ?: "--")
                .append(" A:").append(e.value["A"] ?: "--")
                .append(" V:").append(e.value["V"] ?: "--")
            builder.appendln()
        }
        return builder.replaceLastLineSeparator()
    }
    return ""
}

/**
 * No separator is added between entries, so several streams run together in one string.
 */
fun formatCompactStats(stats: Map<String, Map<String, String>>?): String {
    stats?.let {
        val builder = StringBuilder()
        it.forEach { e ->
            builder.append("W*H:").append(e.value["W*H"] ?: "--")
                .append(" F:").append(e.value["F"] ?: "--")
                .append(" T:").append(e.value["T"] ?: "--")
                .append(" R:").append(e.value["R"] ?: "--")
                .append(" AB:").append(e.value["AB"] ?: "--")
                .append(" VB:").append(e.value["VB"] ?: "--")
        }
        return builder.toString()
    }
    return ""
}

fun formatMediaStats(stats: Map<String, Map<String, String>>?): String {
    stats?.let {
        val builder = StringBuilder()
        it.forEach { e ->
            builder.append("MA:").append(e.value["MA"] ?: "--")
                .append(" MV:").append(e.value["MV"] ?: "--")
                .append(" EA:").append(e.value["EA"] ?: "--")
                .append(" EV:").append(e.value["EV"] ?: "--")
        }
        return builder.toString()
    }
    return ""
}

/**
 * Edits this builder in place and deletes only the last separator, so "a\nb\n" becomes "a\nb".
 */
fun StringBuilder.replaceLastLineSeparator(): String {
    if (this.isEmpty()) return this.toString()
    val idx = this.lastIndexOf(lineSeparator)
    return if (-1 == idx) {
        this.toString()
    } else {
        this.replace(idx, idx + lineSeparator.length, "").toString()
    }
}
