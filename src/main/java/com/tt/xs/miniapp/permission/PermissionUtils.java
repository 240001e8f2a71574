package com.tt.xs.miniapp.permission;

/**
 * The permissions a game asks of the player through the host (each with its auth code and name).
 */
public class PermissionUtils {
    public enum PermissionType {
        CAMERA(14, "camera"),
        RECORD_AUDIO(13, "record");

        private final int authCode;
        private final String name;

        PermissionType(int authCode, String name) {
            this.authCode = authCode;
            this.name = name;
        }

        public int getAuthCode() {
            return authCode;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The name of the permission of an auth code, or "unknown".
     */
    public static String authTypeName(int authCode) {
        for (PermissionType type : PermissionType.values()) {
            if (type.getAuthCode() == authCode) {
                return type.getName();
            }
        }
        return "unknown";
    }
}
