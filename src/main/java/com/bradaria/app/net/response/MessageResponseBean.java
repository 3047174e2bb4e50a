/*
 * Holds one message's id, title, time, logo path, read status and content, all text and null until
 * set. The result code comes from ResponseBean.
 */
package com.bradaria.app.net.response;

/**
 * A message or notice: a list element, a single reply and a push payload.
 */
public class MessageResponseBean extends ResponseBean {
    String id;
    String title;
    /**
     * The time is kept as the text sent; nothing here parses or formats it.
     */
    String time;
    String logo;
    /**
     * "0" while the message is unread.
     */
    String statusId;
    /**
     * HTML text.
     */
    String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Test it as "0".equals(getStatusId()), so that a null status is simply not "0" instead of
     * throwing.
     */
    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
