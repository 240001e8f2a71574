/*
 * Declares the calls an envelope view accepts, including state updates and barrage display.
 */
package com.edu.classroom.envelope.batter.view

interface EnvelopeViewCallback {
  fun setState(state: Int)
  fun start()
  fun stop()
  fun reset()
  fun onShowBarrage()
}
