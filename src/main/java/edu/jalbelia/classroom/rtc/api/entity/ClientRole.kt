/*
 * Three client roles: broadcasting, listening, and silent listening.
 */
package edu.jalbelia.classroom.rtc.api.entity

enum class ClientRole {
  //直播推流
  CLIENT_ROLE_BROADCASTER,
  // 旁听
  CLIENT_ROLE_AUDIENCE,
  //静默旁听
  CLIENT_ROLE_AUDIENCE_SILENT
}
