package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
import com.edu.classroom.teach.api.model.FSMQuizData;
import com.edu.classroom.teach.api.model.FSMVoteData;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The older in-app classroom's FSM state, as its playback replays it: the payload of a recorded
 * status message, read with Gson under the keys of the classroom's FSM state
 * (com.edu.classroom.teach.api.model.TeachMessage); the data of a function comes as a JSON string
 * of its own. The id of the recorded message that carried the state is set by the message repo.
 */
public class FSMMessage {

    @SerializedName("current_time")
    private long timestamp;

    @SerializedName("keynote_page")
    private KeynotePage page;

    @SerializedName("board_state")
    private String doodleInfo;

    @FSMFuncMode
    @SerializedName("linkmic_mode")
    private int linkMicStatus;

    @JsonAdapter(ServerLinkMicBean$LinkMicMeta_TypeAdapter.class)
    @SerializedName("linkmic_data")
    private ServerLinkMicBean.LinkMicMeta linkMicMeta;

    @SerializedName("vote_id")
    private int voteId;

    @JsonAdapter(FSMVoteData_TypeAdapter.class)
    @SerializedName("vote_data")
    private FSMVoteData voteData;

    @FSMFuncMode
    @SerializedName("quiz_mode")
    private int quizState;

    @JsonAdapter(FSMQuizData_TypeAdapter.class)
    @SerializedName("quiz_data")
    private FSMQuizData quizData;

    private transient long messageId;

    public long getTimestamp() {
        return timestamp;
    }

    public KeynotePage getPage() {
        return page;
    }

    public String getDoodleInfo() {
        return doodleInfo;
    }

    public int getLinkMicStatus() {
        return linkMicStatus;
    }

    /** The users on the mic; none while the state has no link-mic meta. */
    public List<ServerLinkMicBean.LinkMicUser> getLinkMicUsers() {
        if (linkMicMeta == null || linkMicMeta.getLinkMicUsers() == null) {
            return Collections.emptyList();
        }
        return linkMicMeta.getLinkMicUsers();
    }

    public int getVoteId() {
        return voteId;
    }

    public FSMVoteData getVoteData() {
        return voteData;
    }

    public int getQuizState() {
        return quizState;
    }

    public FSMQuizData getQuizData() {
        return quizData;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
