/*
 * Maps integer incentive business codes 0 to 5 to enum constants. Each constant names the event
 * that triggers the incentive, and fromValue turns a raw code back into its constant.
 */
package edu.jalbelia.classroom.entity

enum class StimulateBizType(val value:Int) {
    StimulateBizTypeUnknown(0),
    StimulateBizTypeTeacherSend(1) /**    老师发激励  */,
    StimulateBizTypeCompleteRoom(2) /**    完课后激励  */,
    StimulateBizTypeSign(3) /**    签到后激励  */,
    StimulateBizTypeQuiz(4) /**    上台答题的激励  */,
    StimulateBizTypeFollow(5) /**    跟读的激励  */;

    companion object {
        /**
         * Any code outside 0 to 5 keeps the StimulateBizTypeUnknown default; for example,
         * fromValue(5) returns StimulateBizTypeFollow, while fromValue(6) returns
         * StimulateBizTypeUnknown.
         */
        fun fromValue(value: Int): StimulateBizType {
            var result: StimulateBizType = StimulateBizTypeUnknown
            when(value){
                0 -> result = StimulateBizTypeUnknown
                1 -> result = StimulateBizTypeTeacherSend
                2 -> result = StimulateBizTypeCompleteRoom
                3 -> result = StimulateBizTypeSign
                4 -> result = StimulateBizTypeQuiz
                5 -> result = StimulateBizTypeFollow
            }
            return result
        }
    }
}
