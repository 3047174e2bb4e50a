/*
 * Holds one teacher row of the discover list: identity, school name and logo, counters, the
 * favourite flag, and the newest work with its time. Unlike TeacherDetailResponseBean, its list
 * field has no empty default. lastLogTime, lastLog and courseCate are documented as null when the
 * teacher has nothing to show, so every reader must check them.
 */
package com.bradaria.app.net.response;

import java.util.List;

/**
 * One teacher row of the discover list.
 */
public class TeacherListItem {
    String id;
    String name;
    String schoolName;
    String logo;
    /**
     * loveCount, logCount and spaceCount are plain stored ints; none is computed from other
     * fields, and each reads 0 until set.
     */
    int loveCount;
    boolean inFav;
    int logCount;
    int spaceCount;
    /**
     * Null when the teacher has no works yet.
     */
    String lastLogTime;
    /**
     * Null when the teacher has no works yet.
     */
    ProductionHouseItem lastLog;
    /**
     * Null when the teacher has no categories.
     */
    List<CatItem> courseCate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public boolean getInFav() {
        return inFav;
    }

    public void setInFav(boolean inFav) {
        this.inFav = inFav;
    }

    public int getLogCount() {
        return logCount;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public void setSpaceCount(int spaceCount) {
        this.spaceCount = spaceCount;
    }

    public String getLastLogTime() {
        return lastLogTime;
    }

    /**
     * Nothing here parses lastLogTime, so its format is whatever the setter was given.
     */
    public void setLastLogTime(String lastLogTime) {
        this.lastLogTime = lastLogTime;
    }

    public ProductionHouseItem getLastLog() {
        return lastLog;
    }

    public void setLastLog(ProductionHouseItem lastLog) {
        this.lastLog = lastLog;
    }

    public List<CatItem> getCourseCate() {
        return courseCate;
    }

    public void setCourseCate(List<CatItem> courseCate) {
        this.courseCate = courseCate;
    }
}
