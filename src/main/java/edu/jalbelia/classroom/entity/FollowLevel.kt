/*
 * Maps integer follow rating codes 0 to 4 to enum constants, and fromValue turns a raw code back
 * into its constant.
 */
package edu.jalbelia.classroom.entity

enum class FollowLevel(val value:Int) {
    FollowLevelUnknown(0),
    FollowLevelExcellent(1) /**    极好的  */,
    FollowLevelGreat(2) /**    优秀  */,
    FollowLevelGood(3) /**    不错  */,
    FollowLevelKeepTrying(4) /**    加油  */;

    companion object {
        /**
         * Any code outside 0 to 4 matches no when branch, so result keeps its FollowLevelUnknown
         * default; for example, fromValue(-1) returns FollowLevelUnknown.
         */
        fun fromValue(value: Int): FollowLevel {
            var result: FollowLevel = FollowLevelUnknown
            when(value){
                0 -> result = FollowLevelUnknown
                1 -> result = FollowLevelExcellent
                2 -> result = FollowLevelGreat
                3 -> result = FollowLevelGood
                4 -> result = FollowLevelKeepTrying
            }
            return result
        }
    }
}
