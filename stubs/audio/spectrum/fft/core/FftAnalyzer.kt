package audio.spectrum.fft.core

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in for the audio spectrum library's FFT analyzer: a radix-2 FFT over frames of [size]
 * samples (a power of two) that returns each frequency bin's magnitude.
 */
class FftAnalyzer(private val size: Int) {

    fun analyze(samples: DoubleArray): DoubleArray {
        val re = DoubleArray(size) { if (it < samples.size) samples[it] else 0.0 }
        val im = DoubleArray(size)
        var j = 0
        for (i in 1 until size) {
            var bit = size shr 1
            while (j and bit != 0) {
                j = j xor bit
                bit = bit shr 1
            }
            j = j xor bit
            if (i < j) {
                re[i] = re[j].also { re[j] = re[i] }
            }
        }
        var len = 2
        while (len <= size) {
            val angle = -2 * PI / len
            for (start in 0 until size step len) {
                for (k in 0 until len / 2) {
                    val wr = cos(angle * k)
                    val wi = sin(angle * k)
                    val a = start + k
                    val b = a + len / 2
                    val tr = re[b] * wr - im[b] * wi
                    val ti = re[b] * wi + im[b] * wr
                    re[b] = re[a] - tr
                    im[b] = im[a] - ti
                    re[a] += tr
                    im[a] += ti
                }
            }
            len = len shl 1
        }
        return DoubleArray(size / 2) { sqrt(re[it] * re[it] + im[it] * im[it]) }
    }
}
