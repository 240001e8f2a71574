/*
 * Holds one process-wide set of homework identifiers: callers fill it through setParams or
 * setOrder, and toRequestMap turns the identifiers into request parameters.
 */
package com.edu.android.base.videohomwork

class HomeworkParams private constructor(){
    private var bankeId = ""
    private var examId = ""
    private var keciId = ""
    private var order = 0

    companion object {
        fun getInstance() = SingletonHolder.instance
    }

    fun setOrder(order: Int) {
        this.order = order
    }

    fun setParams(bankeId: String, examId: String, keciId: String, order: Int) {
        this.bankeId = bankeId
        this.examId = examId
        this.keciId = keciId
        this.order = order
    }

    /**
     * Builds a new map on every call, so callers may add keys without touching the shared
     * instance; examId is sent under the homework_id key.
     */
    fun toRequestMap(): MutableMap<String, Any> {
        val map = HashMap<String, Any>()
        map["banke_id"] = bankeId
        map["keci_id"] = keciId
        map["homework_id"] = examId
        map["position"] = "video_homework"

        return map
    }

    private object SingletonHolder {
        private val HOLDER = HomeworkParams()
        val instance: HomeworkParams
            get() = HOLDER
    }

}
