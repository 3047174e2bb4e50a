/*
 * Holds one work's type code and file path. The type is an int that starts at 0, which is none of
 * the listed codes, until it is set.
 */
package com.bradaria.app.net.response;

/**
 * One work of a production house.
 */
public class ProductionHouseItem {
    /**
     * 2 image, 3 video, 4 music.
     */
    int type;
    /**
     * Relative path of the work's file.
     */
    String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
