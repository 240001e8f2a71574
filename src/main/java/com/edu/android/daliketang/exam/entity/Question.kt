package com.edu.android.daliketang.exam.entity

import java.util.regex.Pattern

/**
 * Case-insensitive; (.|\n)*? lets tag attributes span newlines and stops at the first closing tag.
 */
val ANSWER_REG = Pattern.compile("(?i)<answer((.|\\n)*?)></answer>")
val AUDIO_REG = Pattern.compile("(?i)<audio((.|\\n)*?)></audio>")
