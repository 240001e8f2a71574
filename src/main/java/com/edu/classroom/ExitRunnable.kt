/*
 * Runnable singleton that ends the whole process with exit status 0.
 */
package com.edu.classroom

object ExitRunnable : Runnable {
    override fun run() {
        System.exit(0)
    }
}
