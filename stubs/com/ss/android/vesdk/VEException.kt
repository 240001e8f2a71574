// Stand-in for the video SDK's exception (com.ss.android.vesdk.VEException), outside code that can't be had: an
// editor or recorder call that failed (unchecked), with its result code (retCd).
package com.ss.android.vesdk

class VEException(val retCd: Int, message: String?) : RuntimeException(message)
