/*
 * Holds one process-wide Graph in a static field: setGraph stores it and getGraph returns it,
 * throwing until it has been set.
 */
package com.edu.android.common.depends

class GraphHolder {

    companion object {
        private var graph: Graph? = null

        @JvmStatic
        fun setGraph(graph: Graph) {
            this.graph = graph
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> getGraph(): T {
            if (graph == null) {
                throw Exception("Graph is not inited")
            }
            // The cast to T is unchecked because of erasure, so a wrong T fails later at the
            // caller with ClassCastException.
            return graph as T
        }
    }
}
