package com.bradaria.app.net.response;

/**
 * One work in a teacher's production house.
 */
public class TeacherDetailProductionHouseItem {
    int type;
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
