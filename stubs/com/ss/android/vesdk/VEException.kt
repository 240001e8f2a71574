// Stand-in for the video SDK's exception (com.ss.android.vesdk.VEException), outside code that can't be had: an
// editor or recorder call that failed, with its result code.
package com.ss.android.vesdk

class VEException(val resultCode: Int, message: String?) : Exception(message)
