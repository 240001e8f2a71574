package com.edu.ev.latex.android.b

import java.util.HashMap

class TagRules  {
    companion object {
        /**
         * Only tags named here may carry a non-empty data-img. While this list is empty, every
         * such tag is rejected.
         */
        private val allowedRules: List<HtmlTag2> = emptyList()

        // Tags without a data-img attribute are always allowed
        fun isAllowed(tag: String, attributes: HashMap<String, String>): Boolean {
            // An empty data-img value counts the same as a missing one.
            if (attributes.get("data-img").isNullOrEmpty()) {
                return true
            } else {
                val attrClass = attributes.get("class")
                return isClassAllowed(tag, attrClass)
            }
        }

        // A matching rule without classes allows any class; otherwise the class must be listed
        private fun isClassAllowed(tag: String, attrClass: String?): Boolean {
            // Only the first rule with a matching name is used. Later duplicates are ignored.
            val answerRules = allowedRules.filter{ it.name == tag }.firstOrNull()
            if (answerRules == null) {
                return false
            } else {
                if (answerRules.classes.isEmpty()) {
                    return true
                } else return !attrClass.isNullOrEmpty() && answerRules.classes.contains(attrClass)
            }
        }
    }
}
