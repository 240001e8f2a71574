// Stand-in for the effect platform's cross-platform foundation task (belvanex.foundation.task.ITask), outside code that
// can't be had: a unit of work with a key that can be run and cancelled.
package belvanex.foundation.task

interface ITask : Runnable {
    fun getKey(): String
    fun cancel()
}
