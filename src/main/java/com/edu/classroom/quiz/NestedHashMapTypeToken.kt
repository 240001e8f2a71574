/*
 * Gson type token that captures HashMap<String, LinkedHashMap<String, String>> for
 * deserialization.
 */
package com.edu.classroom.quiz

import com.google.gson.reflect.TypeToken
import java.util.LinkedHashMap

internal class NestedHashMapTypeToken : TypeToken<HashMap<String, LinkedHashMap<String, String>>>()
