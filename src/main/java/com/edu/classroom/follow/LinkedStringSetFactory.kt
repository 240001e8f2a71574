/*
 * Creates an empty LinkedHashSet of strings on each invoke and returns it typed as a read-only
 * Set.
 */
package com.edu.classroom.follow

import java.util.LinkedHashSet

object LinkedStringSetFactory : () -> Set<String> {

  override fun invoke(): Set<String> = LinkedHashSet<String>()
}
