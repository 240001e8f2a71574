/*
 * Assembles a classroom configuration from seven section configs through a DSL builder. A section
 * can be set by assigning a built object to its builder property or by passing a lambda that
 * configures a fresh section builder. The buzzer section can only be set by assignment. Values sit
 * in nullable backing fields, and the public properties throw UninitializedPropertyAccessException
 * if read while unset. build() fills every still-null section with its builder's default, then
 * hands the builder to the private constructor, which copies all seven into read-only properties.
 */
package com.edu.classroom.base.config

class ClassroomConfig private constructor(builder: Builder) {

    val roomConfig: SwitchConfig
    val buzzerConfig: BuzzerConfig
    val quizConfig: DisplayConfig
    val courseWareConfig: ConditionalConfig
    val boardConfig: TextStyle
    val rtcConfig: FeatureConfig
    val gameConfig: CallbackConfig

    /**
     * Reads each section through the builder's throwing getters, so it relies on build() having
     * filled every backing field first.
     */
    init {
        roomConfig = builder.roomConfig
        quizConfig = builder.quizConfig
        courseWareConfig = builder.courseWareConfig
        boardConfig = builder.boardConfig
        rtcConfig = builder.rtcConfig
        gameConfig = builder.gameConfig
        buzzerConfig = builder.buzzerConfig
    }

    @ClassroomConfigDsl
    class Builder {
        /**
         * Null means the section is still unset; the matching public property exposes it as
         * non-null.
         */
        private var _roomConfig: SwitchConfig? = null
        private var _quizConfig: DisplayConfig? = null
        private var _courseWareConfig: ConditionalConfig? = null
        private var _boardConfig: TextStyle? = null
        private var _rtcConfig: FeatureConfig? = null
        private var _gameConfig: CallbackConfig? = null
        private var _buzzerConfig: BuzzerConfig? = null

        /**
         * Reading this before it is assigned, or before build() fills it, throws
         * UninitializedPropertyAccessException, as each sibling property does.
         */
        var roomConfig: SwitchConfig
            get() = _roomConfig ?: throw UninitializedPropertyAccessException("lateinit property _roomConfig has not been initialized")
            set(value) {
                _roomConfig = value
            }

        /**
         * There is no lambda overload for this section, so a non-default buzzer section has to be
         * assigned as an already built BuzzerConfig.
         */
        var buzzerConfig: BuzzerConfig
            get() = _buzzerConfig ?: throw UninitializedPropertyAccessException("lateinit property _buzzerConfig has not been initialized")
            set(value) {
                _buzzerConfig = value
            }


        var quizConfig: DisplayConfig
            get() = _quizConfig ?: throw UninitializedPropertyAccessException("lateinit property _quizConfig has not been initialized")
            set(value) {
                _quizConfig = value
            }

        var courseWareConfig: ConditionalConfig
            get() = _courseWareConfig ?: throw UninitializedPropertyAccessException("lateinit property _courseWareConfig has not been initialized")
            set(value) {
                _courseWareConfig = value
            }

        var boardConfig: TextStyle
            get() = _boardConfig ?: throw UninitializedPropertyAccessException("lateinit property _boardConfig has not been initialized")
            set(value) {
                _boardConfig = value
            }

        var rtcConfig: FeatureConfig
            get() = _rtcConfig ?: throw UninitializedPropertyAccessException("lateinit property _RtcConfig has not been initialized")
            set(value) {
                _rtcConfig = value
            }

        var gameConfig: CallbackConfig
            get() = _gameConfig ?: throw UninitializedPropertyAccessException("lateinit property _gameConfig has not been initialized")
            set(value) {
                _gameConfig = value
            }

        /**
         * Each call starts from a fresh builder, so a later call replaces rather than merges:
         * roomConfig { a } then roomConfig { b } keeps only b's settings, and it also overwrites
         * an object assigned through the property.
         */
        fun roomConfig(block: SwitchConfig.Builder.() -> Unit) {
            _roomConfig = SwitchConfig.Builder().apply(block).build()
        }

        fun quizConfig(block: DisplayConfig.Builder.() -> Unit) {
            _quizConfig = DisplayConfig.Builder().apply(block).build()
        }

        fun courseWareConfig(block: ConditionalConfig.Builder.() -> Unit) {
            _courseWareConfig = ConditionalConfig.Builder().apply(block).build()
        }

        fun boardConfig(block: TextStyle.TextStyleBuilder.() -> Unit) {
            _boardConfig = TextStyle.TextStyleBuilder().apply(block).build()
        }

        fun rtcConfig(block: FeatureConfig.Builder.() -> Unit) {
            _rtcConfig = FeatureConfig.Builder().apply(block).build()
        }

        fun gameConfig(block: CallbackConfig.Builder.() -> Unit) {
            _gameConfig = CallbackConfig.Builder().apply(block).build()
        }

        // Any section left unset falls back to its default configuration.
        fun build(): ClassroomConfig {
            // Defaults are stored back into the builder, so a later build() on the same builder
            // reuses these same instances.
            if (_roomConfig == null) {
                _roomConfig = SwitchConfig.Builder().build()
            }
            if (_buzzerConfig == null) {
                _buzzerConfig = BuzzerConfig.Builder().build()
            }
            if (_quizConfig == null) {
                _quizConfig = DisplayConfig.Builder().build()
            }
            if (_courseWareConfig == null) {
                _courseWareConfig = ConditionalConfig.Builder().build()
            }
            if (_boardConfig == null) {
                _boardConfig = TextStyle.TextStyleBuilder().build()
            }
            if (_rtcConfig == null) {
                _rtcConfig = FeatureConfig.Builder().build()
            }
            if (_gameConfig == null) {
                _gameConfig = CallbackConfig.Builder().build()
            }
            // The new config keeps the section objects held at this point; later assignments on
            // the builder don't change it.
            return ClassroomConfig(this)
        }
    }
}
