/*
 * Defines the numeric result codes that Wire protobuf messages carry, with each constant bound to
 * one fixed int. The codes fall into bands by thousands: 1000s for general failures, 2000s for
 * chat, 9000s for quizzes, and so on, with 0 alone meaning success. Encoding reads a constant's
 * number through getValue. Decoding goes through the static ADAPTER, which delegates to fromValue
 * to map an int back to its constant and yields null for any number that has no constant. The two
 * directions must agree, so a new constant needs both a number here and a matching branch in
 * fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ErrNo implements WireEnum {
    /**
     * Zero is the only code outside the thousand-wide bands, and fromValue tests it first.
     */
    SUCCESS(0),
    PARAMS_ERROR(1000),
    SERVER_INTERNAL_ERROR(1001),
    TOO_FREQUENT(1002),
    NOT_FOUND(1003),
    NOT_PERMIT(1004),
    UPDATE_FSM_FAILED(1005),
    ACCOUNT_ABNORMAL(1006),

    /**
     * This code sits at 1100, apart from the 1000–1006 run, but still inside the general 1000s
     * band.
     */
    CLASSROOM_TOKEN_INVALID(1100),

    CHAT_CONTENT_TOO_BIG(2000),
    CHAT_CONTENT_CENSOR(2001),
    CHAT_ROOM_BANNNED(2002),
    CHAT_SEND_TOO_FREQUENCY(2003),
    CHAT_USER_BANNED(2004),
    CHAT_SPAM_BAN(2005),
    CHAT_GROUP_BANNED(2006),

    SEND_CHANNEL_FAILED(7001),
    STORE_DATA_ERROR(7002),
    UPLOAD_TOS_FAILED(7003),

    ROOM_HAS_NO_COURSEWARE(8001),
    GET_COURSEWARE_FAILED(8002),
    INSERT_POS_NOT_EXIST(8003),
    VIDEO_PAGE_CAN_NOT_COPY(8004),
    FLIP_PAGE_NOT_EXIST(8005),
    /**
     * This number breaks the 8001–8013 run around it, which is harmless because every lookup
     * matches by number, never by declaration position or ordinal.
     */
    COPY_PAGE_FAILED(8016),
    CREATE_PAGE_FAILED(8007),
    CREAT_BOARD_FAILED(8011),
    COPY_BOARD_FAILED(8012),
    FLIP_BOARD_FAILED(8013),

    QUIZ_NOT_EXIST(9001), // 问题不存在
    QUIZ_BEGIN_INCONSISTENT_QUIZ(9002),
    QUIZ_END_INCONSISTENT_QUIZ(9003),
    QUIZ_BEGIN_ENDED_QUIZ(9004), //再次开启已经结束的问题
    QUIZ_SUBMIT_NOT_BEGUN_QUIZ(9005), // 试题未开始不能提交
    QUiZ_OPTION_OTHER_HAS_SUBMITTED(9006), // 其他选项已被提交

    /**
     * VOTE_NOT_BEGIN at the end of this group continues the 11000s band even though fromValue
     * tests it after the link-mic codes.
     */
    VOTE_BEGIN_INCONSISTENT_VOTE(11001),
    VOTE_END_INCONSISTENT_VOTE(11002),
    VOTE_CLOSE_INCONSISTENT_VOTE(11003),
    VOTE_INVALID_STATE_TRANSITION(11004),
    VOTE_NOT_BEGIN(11005),

    ROOM_ANOTHER_DEVICE_ALREADY_IN(12001),
    Room_User_Auth_Fail(12002),
    Room_Already_Close(12003),
    Room_Fallback(12004),
    ROOM_AUDIT_VIOALATION(12005),
    ROOM_Not_Exists(12006),
    ROOM_Inactive(12007),
    ROOM_NOT_OPEN(12008),
    Temp_Room_Already_Close(12009),

    Stage_User_Not_In(13001),
    Stage_All_On_Bottom(13002),
    Stage_Not_Enough_To_OffStage(13003),
    Stage_Has_Closed(13004),
    Stage_User_In_Dark_Room(13005),
    Stage_User_On_Bottom_Max(13006),
    Stage_User_On_Top_Max(13007),
    Stage_Not_Invited(13008),
    Stage_Invite_Expired(13009),

    LINK_MIC_NOT_IN_APPLICANT_LIST(14001),
    LINK_MIC_APPLICANT_LIST_EMPTY(14002),
    LINK_MIC_IS_ON(14003),
    LINK_MIC_IS_OFF(14004),
    LINK_MIC_NOT_CURRENT(14005),
    NO_COLLECTIVE_SPEECH_USER(14006),
    COLLECTIVE_SPEECH_START_FAIL(14007),

    MARK_TOO_FREQUENTLY(15001),
    MARK_NUMBER_EXCEED(15002),

    CONTENT_NERVER_FOLLOW(16001),

    USER_NOT_GRANTED_AUTH(17001),

    PLAYBACK_AUDIT_VIOALATION(18001),
    PLAYBACK_USER_NO_AUTH(18002),
    PLAYBACK_NOT_READY(18003),

    BALLOT_BEGIN_INCONSISTENT_BALLOT(19001),
    BALLOT_END_INCONSISTENT_BALLOT(19002),
    BALLOT_CLOSE_INCONSISTENT_BALLOT(19003),
    BALLOT_INVALID_STATE_TRANSITION(19004),

    COLLECTIVE_SPEECH_START_EXCEPTION(20001),
    COLLECTIVE_SPEECH_STOP_EXCEPTION(20002),

    ENVELOPE_LEFT_SEND_CNT_ZERO(21001),

    STIMULATE_INSUFFICIENT_CURRENCY(22001),
    STIMULATE_REACH_LIMIT(22002),
    STIMULATE_ALL_REACH_LIMIT(22003),

    ALREADY_SIGNED(23001),

    QUALITY_NEED_SSO(24001),
    QUALITY_NEED_PERMISSION(24002),
    QUALITY_NEED_BUSINESS(24003),

    EVALUATION_HAVE_SUBMITTED(25001),

    TEXT_CLICKER_FINISH_INCONSISTENT(26001),
    TEXT_CLICKER_CLOSE_INCONSISTENT(26002),
    TEXT_CLICKER_REVIEW_ANSWER_EXCEED(26003),
    TEXT_CLICKER_USER_ANSWER_HAVE_SUBMIT(26004),
    TEXT_CLICKER_SUBMIT_AFTER_FINISH(26005),

    GROUP_USER_GROUP_ID_NOT_FOUND(27001),
    GROUP_USER_GROUP_GET_FAIL(27002);

    /**
     * Static fields initialise after all enum constants, so the adapter is built only once every
     * constant already exists.
     */
    public static final ProtoAdapter<ErrNo> ADAPTER = new ProtoAdapter_ErrNo();

    /**
     * This is the number written on the wire; it is independent of ordinal() and must stay unique
     * across constants for fromValue to be unambiguous.
     */
    private final int value;

    ErrNo(int value) {
        this.value = value;
    }

    /**
     * Runs a linear chain of equality tests, so each lookup costs up to one comparison per
     * constant. For example, fromValue(8016) passes every earlier test and returns
     * COPY_PAGE_FAILED, while fromValue(3000) matches no branch and falls through to null.
     */
    public static ErrNo fromValue(int value) {
        if (value == 0) {
            return SUCCESS;
        }
        if (value == 1000) {
            return PARAMS_ERROR;
        }
        if (value == 1001) {
            return SERVER_INTERNAL_ERROR;
        }
        if (value == 1002) {
            return TOO_FREQUENT;
        }
        if (value == 1003) {
            return NOT_FOUND;
        }
        if (value == 1004) {
            return NOT_PERMIT;
        }
        if (value == 1005) {
            return UPDATE_FSM_FAILED;
        }
        if (value == 1006) {
            return ACCOUNT_ABNORMAL;
        }
        if (value == 1100) {
            return CLASSROOM_TOKEN_INVALID;
        }
        if (value == 2000) {
            return CHAT_CONTENT_TOO_BIG;
        }
        if (value == 2001) {
            return CHAT_CONTENT_CENSOR;
        }
        if (value == 2002) {
            return CHAT_ROOM_BANNNED;
        }
        if (value == 2003) {
            return CHAT_SEND_TOO_FREQUENCY;
        }
        if (value == 2004) {
            return CHAT_USER_BANNED;
        }
        if (value == 2005) {
            return CHAT_SPAM_BAN;
        }
        if (value == 2006) {
            return CHAT_GROUP_BANNED;
        }
        if (value == 7001) {
            return SEND_CHANNEL_FAILED;
        }
        if (value == 7002) {
            return STORE_DATA_ERROR;
        }
        if (value == 7003) {
            return UPLOAD_TOS_FAILED;
        }
        if (value == 8001) {
            return ROOM_HAS_NO_COURSEWARE;
        }
        if (value == 8002) {
            return GET_COURSEWARE_FAILED;
        }
        if (value == 8003) {
            return INSERT_POS_NOT_EXIST;
        }
        if (value == 8004) {
            return VIDEO_PAGE_CAN_NOT_COPY;
        }
        if (value == 8005) {
            return FLIP_PAGE_NOT_EXIST;
        }
        // Branch order does not follow numeric order here or further down (8016 and 8007 come
        // after 8013), but each number matches at most one branch, so order only changes how many
        // tests run.
        if (value == 8011) {
            return CREAT_BOARD_FAILED;
        }
        if (value == 8012) {
            return COPY_BOARD_FAILED;
        }
        if (value == 8013) {
            return FLIP_BOARD_FAILED;
        }
        if (value == 8016) {
            return COPY_PAGE_FAILED;
        }
        if (value == 8007) {
            return CREATE_PAGE_FAILED;
        }
        if (value == 9001) {
            return QUIZ_NOT_EXIST;
        }
        if (value == 9002) {
            return QUIZ_BEGIN_INCONSISTENT_QUIZ;
        }
        if (value == 9003) {
            return QUIZ_END_INCONSISTENT_QUIZ;
        }
        if (value == 9004) {
            return QUIZ_BEGIN_ENDED_QUIZ;
        }
        if (value == 9005) {
            return QUIZ_SUBMIT_NOT_BEGUN_QUIZ;
        }
        if (value == 9006) {
            return QUiZ_OPTION_OTHER_HAS_SUBMITTED;
        }
        if (value == 11001) {
            return VOTE_BEGIN_INCONSISTENT_VOTE;
        }
        if (value == 11002) {
            return VOTE_END_INCONSISTENT_VOTE;
        }
        if (value == 11003) {
            return VOTE_CLOSE_INCONSISTENT_VOTE;
        }
        if (value == 11004) {
            return VOTE_INVALID_STATE_TRANSITION;
        }
        if (value == 12001) {
            return ROOM_ANOTHER_DEVICE_ALREADY_IN;
        }
        if (value == 12002) {
            return Room_User_Auth_Fail;
        }
        if (value == 12003) {
            return Room_Already_Close;
        }
        if (value == 12004) {
            return Room_Fallback;
        }
        if (value == 12005) {
            return ROOM_AUDIT_VIOALATION;
        }
        if (value == 12006) {
            return ROOM_Not_Exists;
        }
        if (value == 12007) {
            return ROOM_Inactive;
        }
        if (value == 12008) {
            return ROOM_NOT_OPEN;
        }
        if (value == 12009) {
            return Temp_Room_Already_Close;
        }
        if (value == 13001) {
            return Stage_User_Not_In;
        }
        if (value == 13002) {
            return Stage_All_On_Bottom;
        }
        if (value == 13003) {
            return Stage_Not_Enough_To_OffStage;
        }
        if (value == 13004) {
            return Stage_Has_Closed;
        }
        if (value == 13005) {
            return Stage_User_In_Dark_Room;
        }
        if (value == 13006) {
            return Stage_User_On_Bottom_Max;
        }
        if (value == 13007) {
            return Stage_User_On_Top_Max;
        }
        if (value == 13008) {
            return Stage_Not_Invited;
        }
        if (value == 13009) {
            return Stage_Invite_Expired;
        }
        if (value == 14001) {
            return LINK_MIC_NOT_IN_APPLICANT_LIST;
        }
        if (value == 14002) {
            return LINK_MIC_APPLICANT_LIST_EMPTY;
        }
        if (value == 14003) {
            return LINK_MIC_IS_ON;
        }
        if (value == 14004) {
            return LINK_MIC_IS_OFF;
        }
        if (value == 14005) {
            return LINK_MIC_NOT_CURRENT;
        }
        if (value == 14006) {
            return NO_COLLECTIVE_SPEECH_USER;
        }
        if (value == 14007) {
            return COLLECTIVE_SPEECH_START_FAIL;
        }
        // 11005 is tested here, after the 14000s, rather than beside the other vote codes;
        // placement affects speed only, never the result.
        if (value == 11005) {
            return VOTE_NOT_BEGIN;
        }
        if (value == 19001) {
            return BALLOT_BEGIN_INCONSISTENT_BALLOT;
        }
        if (value == 19002) {
            return BALLOT_END_INCONSISTENT_BALLOT;
        }
        if (value == 19003) {
            return BALLOT_CLOSE_INCONSISTENT_BALLOT;
        }
        if (value == 19004) {
            return BALLOT_INVALID_STATE_TRANSITION;
        }
        if (value == 20001) {
            return COLLECTIVE_SPEECH_START_EXCEPTION;
        }
        if (value == 20002) {
            return COLLECTIVE_SPEECH_STOP_EXCEPTION;
        }
        if (value == 21001) {
            return ENVELOPE_LEFT_SEND_CNT_ZERO;
        }
        if (value == 22001) {
            return STIMULATE_INSUFFICIENT_CURRENCY;
        }
        if (value == 22002) {
            return STIMULATE_REACH_LIMIT;
        }
        if (value == 22003) {
            return STIMULATE_ALL_REACH_LIMIT;
        }
        if (value == 16001) {
            return CONTENT_NERVER_FOLLOW;
        }
        if (value == 23001) {
            return ALREADY_SIGNED;
        }
        if (value == 24001) {
            return QUALITY_NEED_SSO;
        }
        if (value == 24002) {
            return QUALITY_NEED_PERMISSION;
        }
        if (value == 24003) {
            return QUALITY_NEED_BUSINESS;
        }
        if (value == 17001) {
            return USER_NOT_GRANTED_AUTH;
        }
        if (value == 18001) {
            return PLAYBACK_AUDIT_VIOALATION;
        }
        if (value == 18002) {
            return PLAYBACK_USER_NO_AUTH;
        }
        if (value == 25001) {
            return EVALUATION_HAVE_SUBMITTED;
        }
        if (value == 18003) {
            return PLAYBACK_NOT_READY;
        }
        if (value == 15001) {
            return MARK_TOO_FREQUENTLY;
        }
        if (value == 15002) {
            return MARK_NUMBER_EXCEED;
        }
        if (value == 26001) {
            return TEXT_CLICKER_FINISH_INCONSISTENT;
        }
        if (value == 26002) {
            return TEXT_CLICKER_CLOSE_INCONSISTENT;
        }
        if (value == 26003) {
            return TEXT_CLICKER_REVIEW_ANSWER_EXCEED;
        }
        if (value == 26004) {
            return TEXT_CLICKER_USER_ANSWER_HAVE_SUBMIT;
        }
        if (value == 26005) {
            return TEXT_CLICKER_SUBMIT_AFTER_FINISH;
        }
        if (value == 27001) {
            return GROUP_USER_GROUP_ID_NOT_FOUND;
        }
        if (value == 27002) {
            return GROUP_USER_GROUP_GET_FAIL;
        }
        // Any number without a branch ends here, so callers of fromValue must handle null; through
        // ADAPTER, Wire's EnumAdapter turns this null into an EnumConstantNotFoundException.
        return null;
    }

    /**
     * This is the reverse of fromValue: for every constant, fromValue(c.getValue()) returns c,
     * provided both lists stay in step.
     */
    @Override
    public int getValue() {
        return value;
    }

    /**
     * Bridges Wire's generic enum decoding to the hand-written lookup, so this adapter accepts
     * exactly the numbers fromValue knows.
     */
    private static final class ProtoAdapter_ErrNo extends EnumAdapter<ErrNo> {
        ProtoAdapter_ErrNo() {
            super(ErrNo.class);
        }

        @Override
        protected ErrNo fromValue(int value) {
            return ErrNo.fromValue(value);
        }
    }
}
