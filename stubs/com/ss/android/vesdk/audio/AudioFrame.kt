// Stand-in for the VE SDK's captured audio frame (com.ss.android.vesdk.audio.AudioFrame), outside code that can't be
// had: what the audio core hands its callback; the core stand-in captures nothing, so none is made.
package com.ss.android.vesdk.audio

class AudioFrame
