/*
 * Holds a notice's title, logo path, time and content, all text and null until set. It is
 * Serializable so items can travel in an Intent, and since every field is a String this needs no
 * other types.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * A school's notice or offer.
 */
public class SchoolPreferentialItem implements Serializable {
    String title;
    String logo;
    /**
     * The time is kept as the text sent; it is not parsed here.
     */
    String time;
    /**
     * HTML text.
     */
    String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
