package belvanex.foundation.utils

class RegexUtils {
    companion object RegexIndex {
        /**
         * Returns the start index of the first match of [regex] in [source], or -1.
         */
        fun indexOfMatch(source: String?, regex: String?): Int {
            if (source == null || regex == null) {
                return -1
            }
            val matches = Regex(regex).findAll(source)
            if (!matches.iterator().hasNext()) {
                return -1
            }
            // For example, ("abc123", "\\d") returns 3.
            val match = matches.first()
            return match.range.first
        }
    }
}
