/*
 * Holds one photo path. For a thumbnail, "a/b.jpg" becomes "a/b-s.jpg".
 */
package com.bradaria.app.net.response;

/**
 * One photo of a school's photo wall.
 */
public class PhotoWallItem {
    /**
     * Relative image path with an extension; the thumbnail adds "-s" before the dot.
     */
    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
