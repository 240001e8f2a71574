// Stand-in for the recorder tools SDK's game sticker manager (com.ss.android.ugc.aweme.sticker.types.game), the host of
// a game sticker's engine, which can't be had: it keeps the game sticker in use and the last result the engine reported
// for it (its data and result code) until reset, paused or released; no game runs. Called members only.
package com.ss.android.ugc.aweme.sticker.types.game

import com.ss.android.ugc.effectmanager.effect.model.Effect

class GameStickerManager {
    var effect: Effect? = null
        private set
    var resultData: String? = null
        private set
    var resultCode = 0
        private set
    var paused = false
        private set

    fun setEffect(effect: Effect?) {
        this.effect = effect
        reset()
    }

    fun handleResult(effect: Effect?, data: String?, resultCode: Int) {
        if (effect != this.effect) setEffect(effect)
        resultData = data
        this.resultCode = resultCode
    }

    fun reset() {
        resultData = null
        resultCode = 0
    }

    fun pause() {
        paused = true
    }

    fun release() {
        setEffect(null)
    }
}
