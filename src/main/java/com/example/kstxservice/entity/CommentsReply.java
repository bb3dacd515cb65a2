/*
 * Holds one reply under a comment as strings filled through setters. It identifies the addressee
 * only by nickname, not by account id.
 */
package com.example.kstxservice.entity;

/** A reply under a comment: who wrote it (reply_*) to whom (to_*). */
public class CommentsReply {
    private String comment_id;
    private String event_id;
    /**
     * Only the writer has an account id here; a reply cannot be traced to its addressee's account
     * from this object alone.
     */
    private String reply_account_id;
    private String reply_nickname;
    private String to_nickname;
    private String content;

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

    public String getReply_account_id() {
        return reply_account_id;
    }

    public void setReply_account_id(String reply_account_id) {
        this.reply_account_id = reply_account_id;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
