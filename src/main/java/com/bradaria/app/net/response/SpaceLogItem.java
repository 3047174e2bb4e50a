/*
 * Holds one timeline log: author id, logo and name, a description, a type code with its content,
 * two time strings, and the lists of likes and comments. The type code tells how content is meant
 * to be read.
 */
package com.bradaria.app.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One log of a space timeline.
 */
public class SpaceLogItem {
    String id;
    String logo;
    String name;
    /**
     * Text that may hold emoticon codes.
     */
    String discription;
    /**
     * 1 text, 2 image, 3 video, 4 voice.
     */
    int type;
    /**
     * This class does not check that content matches type; readers must go by type.
     */
    String content;
    String time;
    /**
     * This is a second time text beside time; both are kept as sent.
     */
    String createdTime;
    /**
     * Empty, not null, when nobody likes the log.
     */
    List<SpaceFavItem> favList = new ArrayList<SpaceFavItem>();
    /**
     * The comments; empty, not null, when there are none.
     */
    List<SpaceCommentItem> logList = new ArrayList<SpaceCommentItem>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public List<SpaceFavItem> getFavList() {
        return favList;
    }

    /**
     * Passing null replaces the empty default, after which getFavList can return null. The same
     * holds for setLogList and getLogList.
     */
    public void setFavList(List<SpaceFavItem> favList) {
        this.favList = favList;
    }

    public List<SpaceCommentItem> getLogList() {
        return logList;
    }

    public void setLogList(List<SpaceCommentItem> logList) {
        this.logList = logList;
    }
}
