package com.edu.classroom.vote

/**
 * @Desc VoteSwitch 开关状态
 */
enum class VoteSwitch {

    /**
     * Begin, End, Close and Hide line up with the listener's four callbacks. Unspecified has no
     * callback.
     */
    VoteBegin, VoteEnd, VoteClose, VoteHide, Unspecified

}
