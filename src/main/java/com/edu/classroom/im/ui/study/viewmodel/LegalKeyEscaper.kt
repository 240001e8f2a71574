/*
 * Regex replacement function that puts a backslash before each matched text.
 */
package com.edu.classroom.im.ui.study.viewmodel

private object LegalKeyEscaper : (MatchResult) -> CharSequence by ({ result ->
    "\\" + result.value
})
