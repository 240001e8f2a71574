/*
 * Mutable device-setup defaults: silent audience role, microphone and speaker on, camera and
 * screen sharing off.
 */
package com.edu.classroom.compat.oner;

public class OnerDeviceConfig {
    public ClassroomOnerDefines.ClientRole clientRole = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;
    public boolean micEnabled = true;
    public boolean cameraEnabled = false;
    public boolean speakerEnabled = true;
    public boolean screenShareEnabled = false;
}
