/*
 * Groups the load error codes into enums by the first digit of their four-digit code: 1 network, 2
 * meta, 3 engine start, 4 script, 5 package download. Each constant carries its code string and a
 * short description. ErrorCodeReporter records the codes, and NetErrorCodeConverter and the
 * package loader choose among them.
 */
package com.tt.xs.miniapp.errorcode;

/**
 * The load error codes of the mini-game host, by the step that fails: the network answer, the
 * app meta, the game's start and its script. A code is put before a failed load's message (see ErrorCodeReporter).
 */
public class ErrorCode {
    /**
     * Network results, as chosen by NetErrorCodeConverter.convert from a status code and error
     * text.
     */
    public enum NETWORK {
        /**
         * Any 2xx status maps here.
         */
        SUCCESS("1000", "success"),
        TIMEOUT("1001", "request timed out"),
        NO_NETWORK("1002", "network not available"),
        HTTP_ERROR("1003", "server answered with an error status"),
        /**
         * The catch-all for failures that match no other network case. As in DOWNLOAD, a last
         * digit of 9 marks the unknown case.
         */
        UNKNOWN("1009", "network error");

        /**
         * A four-digit string, e.g. "1001"; getErrorCode puts it, followed by a space, before a
         * failure message.
         */
        private final String code;
        private final String desc;

        NETWORK(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Problems with the app meta, from an empty answer to a version the host can't run.
     */
    public enum META {
        NULL("2001", "meta is empty"),
        UNKNOWN("2002", "meta request failed"),
        JSON_ERROR("2003", "meta is not valid JSON"),
        CODE_ERROR("2004", "meta server answered an error"),
        INVALID_APP_ID("2005", "meta has no app id"),
        INVALID_VERSION("2006", "meta has no version"),
        OFFLINE("2007", "the game is offline"),
        PERMISSION_DENY("2008", "no permission for this version"),
        HOST_MISMATCH("2009", "the version is not for this host"),
        EXPIRED("2010", "the version has expired"),
        INVALID_JS_SDK("2011", "the JS SDK is older than the game needs");

        private final String code;
        private final String desc;

        META(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Failures after the meta and package are in hand, while the game starts.
     */
    public enum MAIN {
        GAME_IS_DESTROYED("3001", "the game is destroyed"),
        HELIUM_INIT_ERROR("3002", "the engine failed to set up"),
        PARSE_APPCONFIG_ERROR("3003", "the game's app config can't be read");

        private final String code;
        private final String desc;

        MAIN(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Failures of the game's own script once it runs.
     */
    public enum JSCORE {
        TMG_GAME_JS_EXECUTE_ERROR("4001", "the game's script failed to run");

        private final String code;
        private final String desc;

        JSCORE(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Package download failures.
     */
    public enum DOWNLOAD {
        APP_ID_NULL("5001", "the meta has no app id"),
        APP_VERSION_NULL("5002", "the meta has no version"),
        PKG_MD5_ERROR("5003", "the package's md5 is not the meta's"),
        /**
         * ErrorCodeReporter.getErrorCode(int) gives this code for StreamLoader.LOAD_FAILED and
         * 5009 for every other failure type.
         */
        LOAD_FAILED("5004", "the package can't be downloaded or decoded"),
        UNKNOWN("5009", "the package download failed");

        private final String code;
        private final String desc;

        DOWNLOAD(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }
}
