/*
 * Holds one comment's author, text and time as strings, plus its replies as a list of
 * CommentsReply, all filled through setters.
 */
package com.example.kstxservice.entity;

import java.util.List;

/** A comment on an album, story or history museum, with the replies to it. */
public class CommentsEntity {
    private String comment_id;
    /**
     * Id of the item the comment is on; each CommentsReply carries a field of the same name.
     */
    private String event_id;
    private String sys_account_id;
    private String nickname;
    private String user_img;
    private String content;
    /**
     * Kept as received text; nothing here parses it, so ordering and display formatting are left
     * to the caller.
     */
    private String create_at;
    /**
     * Null until setReply is called; the list is stored by reference, so later changes to it show
     * through this comment.
     */
    private List<CommentsReply> reply;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public List<CommentsReply> getReply() {
        return reply;
    }

    public void setReply(List<CommentsReply> reply) {
        this.reply = reply;
    }
}
