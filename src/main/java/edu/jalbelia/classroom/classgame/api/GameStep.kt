/*
 * Lists the stages of loading a class game as a sealed hierarchy. Each object carries its stage
 * number in value, from 1 to 5, and some stages also hold their own result codes. Those codes are
 * unique only within their stage: 2 means HIT_GAME_SDK_NOT_SUPPORT under CheckSupport but
 * GAME_SDK_LOAD_ERROR under LoadSDK. @Keep stops the shrinker from removing or renaming these
 * classes.
 */
package edu.jalbelia.classroom.classgame.api

import androidx.annotation.Keep

@Keep
sealed class GameStep(val value: Int) {
    companion object {
        /**
         * Int.MIN_VALUE is below every stage number and result code declared here.
         */
        const val UNKNOWN = Int.MIN_VALUE
    }

    @Keep
    object LoadPlugin : GameStep(1)

    @Keep
    object CheckSupport : GameStep(2) {
        const val HIT_SETTINGS_BLOCK_LIST = 1
        const val HIT_GAME_SDK_NOT_SUPPORT = 2
    }

    @Keep
    object GetVersion : GameStep(3) {
        const val GET_VERSION_CACHE_FAILED = 1
    }

    @Keep
    object GetGameRoom : GameStep(4) {
        const val GET_ROOM_EXCEPTION = -1
        const val GET_ROOM_NO_MAPPING_GROUP = -2
    }

    @Keep
    object LoadSDK : GameStep(5) {
        const val SUCCESS = 0
        const val GAME_SDK_DOWNLOAD_ERROR = 1
        const val GAME_SDK_LOAD_ERROR = 2
        const val GAME_WRAP_START_FAILED = 3
        const val GAME_SDK_NOT_SUPPORT = 4
        const val GAME_SDK_LOAD_TIMEOUT = 5
        const val GAME_SDK_LOAD_OTHER_ERROR = -1

        /**
         * These four-digit codes sit apart from the small LoadSDK codes above, so the two ranges
         * cannot collide.
         */
        const val GAME_SDK_LOAD_ERROR_MICROGAME_URL = 2001
        const val GAME_SDK_LOAD_ERROR_EGAME_URL = 2002
        const val GAME_SDK_LOAD_ERROR_HUAWEI_BR_LIMIT = 2101
        const val GAME_SDK_LOAD_ERROR_INIT = 2201
    }
}
