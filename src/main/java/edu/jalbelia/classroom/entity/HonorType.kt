/*
 * Maps integer honor type codes 0 to 4 to enum constants, and fromValue turns a raw code back into
 * its constant.
 */
package edu.jalbelia.classroom.entity

enum class HonorType(val value:Int){
    HonorTypeUnknown(0),
    HonorTypeContinuousRight(1) /**    连对数  */,
    HonorTypeKing(2) /**    国王   */,
    HonorTypeAccumulative(3) /**    积累上课数  */,
    HonorTypeMVP(4) /**    mvp   */;

    companion object {
        /**
         * Unmatched codes keep the HonorTypeUnknown default; for example, fromValue(4) returns
         * HonorTypeMVP, while fromValue(5) returns HonorTypeUnknown.
         */
        fun fromValue(value: Int): HonorType {
            var result = HonorTypeUnknown
            when(value){
                0 -> result = HonorTypeUnknown
                1 -> result = HonorTypeContinuousRight
                2 -> result = HonorTypeKing
                3 -> result = HonorTypeAccumulative
                4 -> result = HonorTypeMVP
            }
            return result
        }
    }
}
