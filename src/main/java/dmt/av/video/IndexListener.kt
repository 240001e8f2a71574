/*
 * Callback that receives an updated list of integer indices.
 */
package dmt.av.video

interface IndexListener {
    fun onIndicesChanged(ints: List<Int>)
}
