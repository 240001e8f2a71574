/*
 * Callbacks to show or dismiss a mic panel and to add connecting or connected users, or remove
 * one, per LinkType.
 */
package com.edu.classroom.student.linkmic

import com.edu.classroom.LinkType
import edu.drariza.stage.OnMicUser

interface CompeteMicListener {
    fun showCompeteMic(type: LinkType)

    fun dismissCompeteMic()

    fun addCompeteMicUserConnecting(type: LinkType, micUser: OnMicUser)

    fun addCompeteMicUserConnected(type: LinkType, micUser: OnMicUser)

    fun removeCompeteMicUser(type: LinkType, micUser: OnMicUser)
}
