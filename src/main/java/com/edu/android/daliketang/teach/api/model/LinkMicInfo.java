package com.edu.android.daliketang.teach.api.model;

import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;

import java.util.List;

/**
 * The older playback's link-mic state: the link-mic mode of an FSM state and the users on the mic.
 */
public class LinkMicInfo {

    private int status;

    private List<ServerLinkMicBean.LinkMicUser> users;

    public static LinkMicInfo create() {
        return new LinkMicInfo();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ServerLinkMicBean.LinkMicUser> getUsers() {
        return users;
    }

    public void setUsers(List<ServerLinkMicBean.LinkMicUser> users) {
        this.users = users;
    }
}
