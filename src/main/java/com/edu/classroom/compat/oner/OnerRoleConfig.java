/*
 * Mutable pair of client role, defaulting to silent audience, and an unmuted flag.
 */
package com.edu.classroom.compat.oner;

public class OnerRoleConfig {
    public ClassroomOnerDefines.ClientRole clientRole = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;
    public boolean muted = false;
}
