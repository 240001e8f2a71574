// Stand-in for the voice wave view of the library that the classroom's read-aloud screen and group chat panel import
// (edu.jalbelia.voicewave): a row of bars, one for each entry of its delay array (11 when none is given), each drawn
// at the height of the energy (0-100) it was last given; updateEnergy moves every bar to one energy, each after its
// own delay, so the row ripples; updateEnergies sets the bars one by one at once.
package edu.jalbelia.voicewave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class VoiceWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private var delays: Array<Long> = Array(DEFAULT_COUNT) { 0L }
    private var energies = IntArray(DEFAULT_COUNT)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    val waveCount: Int get() = energies.size

    fun setDelayArr(delayArr: Array<Long>) {
        if (delayArr.isEmpty()) return
        delays = delayArr
        energies = IntArray(delayArr.size)
        invalidate()
    }

    fun updateEnergy(energy: Int) {
        for (i in 0 until waveCount) {
            val delay = delays[i]
            if (delay <= 0) setEnergy(i, energy) else postDelayed({ setEnergy(i, energy) }, delay)
        }
    }

    fun updateEnergies(vararg values: Int?) {
        values.forEachIndexed { i, energy -> if (i < waveCount) energies[i] = (energy ?: 0).coerceIn(0, 100) }
        invalidate()
    }

    private fun setEnergy(index: Int, energy: Int) {
        if (index >= waveCount) return
        energies[index] = energy.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width == 0 || height == 0) return
        // bars and gaps of one width; a silent bar is a dot as high as it is wide
        val barWidth = width.toFloat() / (waveCount * 2 - 1)
        val middle = height / 2f
        energies.forEachIndexed { i, energy ->
            val half = maxOf(barWidth, height * energy / 100f) / 2
            val left = i * 2 * barWidth
            canvas.drawRoundRect(left, middle - half, left + barWidth, middle + half, barWidth / 2, barWidth / 2, paint)
        }
    }

    private companion object {
        const val DEFAULT_COUNT = 11
    }
}
