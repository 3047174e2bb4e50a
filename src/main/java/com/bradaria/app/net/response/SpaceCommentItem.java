/*
 * Holds one comment's author name, logo path and text, all null until set. It has no result code,
 * because it is an element of a SpaceLogItem's logList.
 */
package com.bradaria.app.net.response;

/**
 * A comment on a space log.
 */
public class SpaceCommentItem {
    String name;
    String logo;
    String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
