package edu.jalbelia.classroom

/**
 * Forwards a [MicOperator.ResultListener] result to a [MicRequestListener].
 */
class ResultListenerAdapter(private val listener: MicRequestListener) : MicOperator.ResultListener {

    /**
     * Always passes false as the third argument.
     */
    override fun onResult(isSuccess: Boolean, reason: String?) {
        listener.onResult(isSuccess, reason, false)
    }
}
